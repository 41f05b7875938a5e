package feature.company.fundamentals.logic;

/**
 * Refreshes the tick subscription of a fundamentals manager's record: a RefreshTask made for it
 * subscribes the record's ticks once its page is cached.
 */
class MarketDataRefresher {
	final FundamentalsManager manager;

	MarketDataRefresher(FundamentalsManager manager) {
		this.manager = manager;
	}

	/** Runs the refresh now. */
	void refresh() {
		new RefreshTask(this).run();
	}
}
