package belvalio.chart;

/**
 * Where a series is drawn in a chart window: the main series of the price panel, or the second
 * series drawn over it.
 */
public enum ChartSeriesSlot {
	/** The main series of the price panel. */
	PRIMARY,
	/** A second series drawn over the main one. */
	SECONDARY;

	/** The slot of the index, 0 for PRIMARY; PRIMARY for any unknown index. */
	public static ChartSeriesSlot of(int index) {
		return index == 1 ? SECONDARY : PRIMARY;
	}
}
