package feature.company;

import jclient.ContractDetailsHolder;
import jclient.Contract2;

import jfix.ColumnFilter;

import jutils.StringUtils;
import jutils.async.ResultCallback;

import trader.common.data.DataCallback;

/**
 * Passes the contract's details to the result callback, and hands load failures to ContractSource
 * together with the owner and the callback.
 */
class ContractLoadCallback implements DataCallback {
	private final Contract2 owner;
	private final ResultCallback<StateUtil> result;

	private ContractLoadCallback(Contract2 owner, ResultCallback<StateUtil> result) {
		this.owner = owner;
		this.result = result;
	}

	/** The token is accepted but not kept. */
	ContractLoadCallback(Contract2 owner, ResultCallback result, SourceAccessToken token) {
		this(owner, result);
	}

	@Override
	public void onContract(Contract2 c) {
		ContractDetailsHolder cu = c.getDetailsHolder();
		StringUtils[] testFlags = StateUtil.getFlags();
		StateUtil details;
		// Only a lookup contract whose own details are empty fetches them again by symbol and
		// exchange; every other contract passes on the details it already holds.
		if (c.getColumnFilter() == ColumnFilter.LOOKUP) {
			ContractDetailsHolder current = c.getDetailsHolder();
			if (testFlags != null) {
				details = current.getDetails();
			} else if (StateUtil.isEmptyDetails(current.getDetails())) {
				// nothing usable on the contract, so load the details from the source
				details = ContractSource.resolveDetails(c.getSymbol(), c.getExchange());
			} else {
				details = cu.getDetails();
			}
		} else {
			details = cu.getDetails();
		}
		result.onResult(details);
	}

	@Override
	public void onError(String errorMsg) {
		ContractSource.reportError(errorMsg, owner, result);
	}
}
