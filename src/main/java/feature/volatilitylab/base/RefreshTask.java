package feature.volatilitylab.base;

/**
 * Refreshes a Volatility Lab tab: its content, settings panel and expiries are shown again.
 */
class RefreshTask implements Runnable {
	final VolatilityLabTab<?, ?> tab;

	RefreshTask(VolatilityLabTab<?, ?> tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		VolatilityLabWinTab controller = tab.getWinTab();
		if (controller != null) {
			controller.refreshLater();
		}
	}
}
