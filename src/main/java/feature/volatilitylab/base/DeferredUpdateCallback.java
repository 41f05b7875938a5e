/*
 * Carries a ChartPresenter and a timestamp into a contract callback. Depending on the flags and
 * the contract's column filter, it applies the update at once, registers a
 * MarketplaceReimportCallback on the contract, or does both.
 */
package feature.volatilitylab.base;

import jclient.Contract2;

import jfix.ColumnFilter;

import trader.common.data.ContractCallback;

class DeferredUpdateCallback implements ContractCallback {

	final ChartPresenter owner;
	final long timestamp;

	DeferredUpdateCallback(ChartPresenter chartPresenter, long timestamp) {
		this.owner = chartPresenter;
		this.timestamp = timestamp;
	}

	@Override
	public void onContract(Contract2 contract) {
		boolean custom = CustomDate.getFlags() != null;
		// With flags set, a PENDING contract only gets the listener and no update is applied here.
		// Without flags, the update is applied after the listener is added.
		if ((custom) && (contract.getColumnFilter() != ColumnFilter.PENDING)) {
			ChartPresenter.applyUpdate(owner, contract, timestamp);
			return;
		}

		contract.addListener(new MarketplaceReimportCallback(this, contract));
		if (custom) {
			return;
		}
		ChartPresenter.applyUpdate(owner, contract, timestamp);

	}

}
