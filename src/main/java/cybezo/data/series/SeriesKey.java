package cybezo.data.series;

import java.util.Objects;

/**
 * Names a series in a dataset: the key it is found by, the title shown above its values and the
 * series itself. Keys compare and are equal by their key text.
 */
public class SeriesKey implements Comparable<SeriesKey> {

	private final String key;
	private final String title;
	private final Flags data;

	public SeriesKey(String key, String title, Flags data) {
		this.key = key == null ? "" : key;
		this.title = title;
		this.data = data;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public Flags getData() {
		return data;
	}

	@Override
	public int compareTo(SeriesKey other) {
		return key.compareTo(other.key);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SeriesKey && key.equals(((SeriesKey) o).key);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(key);
	}

	@Override
	public String toString() {
		return key;
	}
}
