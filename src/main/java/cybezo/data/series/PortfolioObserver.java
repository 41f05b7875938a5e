package cybezo.data.series;

/**
 * Tells the listeners of a series about a change; run later on the event thread, so the
 * listeners see the change after the update that caused it has finished.
 */
final class PortfolioObserver implements Runnable {

	private final DataSeries series;
	private final TrackedListOwner eventType;

	PortfolioObserver(DataSeries series, TrackedListOwner eventType) {
		this.series = series;
		this.eventType = eventType;
	}

	@Override
	public void run() {
		DataSeries.getListeners(series).fire(eventType);
	}

	@Override
	public String toString() {
		return "notify " + series.getName();
	}
}
