package sollerex;

/**
 * Step of an aggregation request that starts collecting its price scans; the collector calls the
 * request back to aggregate once the scans are in.
 */
final class AggregationStep implements Runnable {
	private final PricescanAggregationTask task;
	private final PscanCollector collector;

	AggregationStep(PricescanAggregationTask task, PscanCollector collector) {
		this.task = task;
		this.collector = collector;
	}

	@Override
	public void run() {
		collector.start();
	}

	@Override
	public String toString() {
		return "collect " + PricescanAggregationTask.getRequestId(task);
	}
}
