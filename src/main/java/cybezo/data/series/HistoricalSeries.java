package cybezo.data.series;

import java.util.List;

import org.jfree.data.Range;

import solleza.data.BaseSeries;
import solleza.data.ChartData;

/**
 * The historical bars of one graph of a chart, as an axis of the graph scales to them.
 */
public class HistoricalSeries {

	private final BaseSeries bars;

	public HistoricalSeries(BaseSeries bars) {
		this.bars = bars;
	}

	/** The bars of the graph. */
	public BaseSeries getBars() {
		return bars;
	}

	/** Whether the graph has no bar to show. */
	public boolean isEmpty() {
		return bars == null || bars.size() == 0;
	}

	/**
	 * The lowest low to the highest high of the bars that carry a value, or null when none does.
	 *
	 * @param recentOnly only the bars of the zoomed (recent) part of the graph
	 */
	public Range getValueRange(boolean recentOnly) {
		if (bars == null) {
			return null;
		}
		List<ChartData> snapshot = bars.snapshot(recentOnly);
		double low = Double.POSITIVE_INFINITY;
		double high = Double.NEGATIVE_INFINITY;
		for (ChartData bar : snapshot) {
			if (bar == null || bar.isEmpty()) {
				continue;
			}
			double barLow = bar.getLow();
			double barHigh = bar.getHigh();
			if (!Double.isNaN(barLow)) {
				low = Math.min(low, barLow);
			}
			if (!Double.isNaN(barHigh)) {
				high = Math.max(high, barHigh);
			}
		}
		return low <= high ? new Range(low, high) : null;
	}

	@Override
	public String toString() {
		return "HistoricalSeries[" + (bars == null ? "" : bars.getKey()) + "]";
	}
}
