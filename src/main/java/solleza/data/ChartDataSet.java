package solleza.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data of one chart: the bar series it shows, by series name, in the order they were added.
 */
public class ChartDataSet {

	private final String name;
	private final Map<String, BaseSeries> series = new LinkedHashMap<>();

	public ChartDataSet(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Adds the series under the name, replacing one added under it before. */
	public synchronized void put(String seriesName, BaseSeries bars) {
		series.put(seriesName, bars);
	}

	/** The series under the name; null when none was added. */
	public synchronized BaseSeries get(String seriesName) {
		return series.get(seriesName);
	}

	public synchronized void remove(String seriesName) {
		series.remove(seriesName);
	}

	/** The names of the series, in the order they were added. */
	public synchronized List<String> getSeriesNames() {
		return new ArrayList<>(series.keySet());
	}

	@Override
	public String toString() {
		return "ChartDataSet[" + name + " " + getSeriesNames() + "]";
	}
}
