package norrivio.attribs;

import jfix.ContractInfoSimple;
import jfix.IndicativeDataColumn;

import jutils.async.AsyncCallback;
import jutils.async.Callback;

/**
 * Takes the contracts listed under an underlying and hands on those that can be crossed, as
 * CrossType.filterByTag picks them.
 */
class CrossContractsCallback implements Callback<IndicativeDataColumn> {
	private final String underlyingConId;
	private final AsyncCallback<ContractInfoSimple[]> callback;

	CrossContractsCallback(String underlyingConId, AsyncCallback<ContractInfoSimple[]> callback) {
		this.underlyingConId = underlyingConId;
		this.callback = callback;
	}

	@Override
	public void onSuccess(IndicativeDataColumn result) {
		callback.onSuccess(CrossType.filterByTag(underlyingConId, result));
	}

	@Override
	public void onFailure(Throwable error) {
		callback.onFailure(error);
	}
}
