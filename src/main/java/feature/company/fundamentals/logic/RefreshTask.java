/*
 * Subscribes the manager's tick listener to its current record on that record's tick service. This
 * happens only while the manager is not disposed and the page cache holds the record; otherwise
 * each run does nothing.
 */
package feature.company.fundamentals.logic;

import torlerel.PageCache;

class RefreshTask implements Runnable {
	final MarketDataRefresher owner;
	
	RefreshTask(final MarketDataRefresher owner) {
		this.owner = owner;
	}

	RefreshTask(final FundamentalsManager manager) {
		this(new MarketDataRefresher(manager));
	}
	
	@Override
	public void run() {
		if (FundamentalsManager.isDisposed(owner.manager)) {
			return;
		}
		boolean cached = PageCache.isCached(FundamentalsManager.getRecordOf(owner.manager));
		if (!cached) {
			return;
		}
		FundamentalsManager.getRecordOf(owner.manager).getDataSource().getTickService()
			.subscribe(FundamentalsManager.getRecordOf(owner.manager), FundamentalsManager.getTickListener(owner.manager));
	}
}
