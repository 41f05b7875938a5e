package sollerex;

/**
 * Runs the price scan collection of a plain price scan session on the scheduler thread.
 */
final class CollectionTask implements Runnable {
	private final AggregatedPricescanSession session;
	private final PscanCollector collector;

	CollectionTask(AggregatedPricescanSession session, PscanCollector collector, PortfolioObserver ignored) {
		this.session = session;
		this.collector = collector;
	}

	@Override
	public void run() {
		collector.start();
	}

	@Override
	public String toString() {
		return "collect " + AggregatedPricescanSession.getName(session);
	}
}
