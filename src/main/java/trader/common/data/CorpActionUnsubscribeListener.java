package trader.common.data;

import jclient.Contract2;
import jclient.record.MarketDataListener;

import jsecdef.DerivativeCacheEntry;

/**
 * Stands for the corporate action processor when the market data of an affected contract is
 * ended: once the contract is unsubscribed, the changes of the request are applied to it. One
 * instance serves the plain contracts, another (dependent true) the contracts standing on them.
 */
class CorpActionUnsubscribeListener implements MarketDataListener {
	private final CorpActionProcessor owner;
	private final FixRequestEntry request;
	private final DerivativeCacheEntry entry;
	private final boolean dependent;

	CorpActionUnsubscribeListener(CorpActionProcessor owner, FixRequestEntry request, DerivativeCacheEntry entry, boolean dependent) {
		this.owner = owner;
		this.request = request;
		this.entry = entry;
		this.dependent = dependent;
	}

	/** The record must really end, so the new definition is subscribed afresh. */
	@Override
	public boolean keepAliveAllowed() {
		return false;
	}

	@Override
	public void onUnsubscribed(Contract2 contract) {
		CorpActionProcessor.getLogger().debug("Corp. Action: applying changes to {} (dependent {})", contract, dependent);
		CorpActionProcessor.applyChangesFrom(owner, request, entry, contract);
	}
}
