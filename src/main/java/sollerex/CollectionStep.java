package sollerex;

/**
 * First step of an aggregation request: takes the start times the later steps measure their
 * elapsed real and CPU time from.
 */
final class CollectionStep implements Runnable {
	private final PricescanAggregationTask task;

	CollectionStep(PricescanAggregationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		PricescanAggregationTask.setStartTimes(task, PricescanAggregationTask.currentTimes());
	}

	@Override
	public String toString() {
		return "setup " + PricescanAggregationTask.getRequestId(task);
	}
}
