package feature.volatilitylab.base;

import jfix.ColumnFilter;
import jclient.Contract2;
import jclient.InstanceListener;

/**
 * Waits for a contract whose data is still pending: once the contract's column filter is no longer
 * PENDING, the listener leaves the contract and the presenter of its callback takes the update
 * with the callback's request time.
 */
class MarketplaceReimportCallback implements InstanceListener {
	final DeferredUpdateCallback owner;
	final Contract2 contract;
	private boolean done;

	MarketplaceReimportCallback(DeferredUpdateCallback owner, Contract2 contract) {
		this.owner = owner;
		this.contract = contract;
	}

	@Override
	public void onInstanceChanged(Contract2 changed) {
		Contract2 c = changed != null ? changed : contract;
		if (done || c.getColumnFilter() == ColumnFilter.PENDING) {
			return;
		}
		done = true;
		contract.removeListener(this);
		ChartPresenter.applyUpdate(owner.owner, c, owner.timestamp);
	}
}
