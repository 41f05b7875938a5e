package cybezo.data.series;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.xy.AbstractXYDataset;

/**
 * The series of a chart plot as an XY dataset: x is a tick's time, y its shown value. Each series
 * is named by a SeriesKey and may carry a title of its own in the plot.
 */
public class SeriesDataset extends AbstractXYDataset {

	private final List<SeriesKey> keys = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();

	/** Adds a series at the end; the dataset's listeners are told. */
	public void addSeries(SeriesKey key, String title) {
		synchronized (keys) {
			keys.add(key);
			titles.add(title);
		}
		fireDatasetChanged();
	}

	/** Removes the series with the key; the listeners are told when one was there. */
	public void removeSeries(SeriesKey key) {
		boolean removed;
		synchronized (keys) {
			int index = keys.indexOf(key);
			removed = index >= 0;
			if (removed) {
				keys.remove(index);
				titles.remove(index);
			}
		}
		if (removed) {
			fireDatasetChanged();
		}
	}

	@Override
	public int getSeriesCount() {
		synchronized (keys) {
			return keys.size();
		}
	}

	@Override
	public SeriesKey getSeriesKey(int series) {
		synchronized (keys) {
			return keys.get(series);
		}
	}

	/** The key text of the series. */
	public String getSeriesName(int series) {
		return getSeriesKey(series).getKey();
	}

	/** The title of the series in this plot, or null. */
	public String getSeriesTitle(int series) {
		synchronized (keys) {
			return series >= 0 && series < titles.size() ? titles.get(series) : null;
		}
	}

	/**
	 * The ticks of the series at the index. Out of range, a required series is an error and an
	 * optional one gives null.
	 */
	public Flags getSeries(int series, boolean required) {
		synchronized (keys) {
			if (series < 0 || series >= keys.size()) {
				if (required) {
					throw new IndexOutOfBoundsException("series " + series + " of " + keys.size());
				}
				return null;
			}
			return keys.get(series).getData();
		}
	}

	/** The key with the text, or null. */
	public SeriesKey findSeries(String name) {
		synchronized (keys) {
			for (SeriesKey key : keys) {
				if (key.getKey().equals(name)) {
					return key;
				}
			}
		}
		return null;
	}

	/** The index of the series whose ticks have the id, or -1. */
	public int indexOf(String id) {
		synchronized (keys) {
			for (int i = 0; i < keys.size(); i++) {
				Flags data = keys.get(i).getData();
				if (data != null && java.util.Objects.equals(data.getId(), id)) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int getItemCount(int series) {
		Flags data = getSeries(series, true);
		return data == null ? 0 : data.getItemCount();
	}

	@Override
	public Number getX(int series, int item) {
		Tick2 tick = getSeries(series, true).getTick(item);
		return tick == null ? null : tick.getTime();
	}

	@Override
	public Number getY(int series, int item) {
		double value = getSeries(series, true).getValue(item);
		return Double.isNaN(value) ? null : value;
	}
}
