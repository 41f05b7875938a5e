package cybezo.settings;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The saved column filters of a time and sales tape: for each column (by its ColumnDescription id)
 * the text its values must contain to be shown. A column without a filter shows every value.
 */
public final class ArColumnFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<Integer, String> filters = new LinkedHashMap<>();

	/** The filters of a tape nobody configured: none, every value is shown. */
	public static ArColumnFilter defaultFilter() {
		return new ArColumnFilter();
	}

	/** A copy of the filters. */
	public ArColumnFilter copy() {
		ArColumnFilter copy = new ArColumnFilter();
		synchronized (this) {
			copy.filters.putAll(filters);
		}
		return copy;
	}

	/** The filter of the column; null when it has none. */
	public synchronized String getFilter(int columnId) {
		return filters.get(columnId);
	}

	/** Sets the filter of the column; a null or blank filter removes it. */
	public synchronized void setFilter(int columnId, String filter) {
		if (filter == null || filter.trim().isEmpty()) {
			filters.remove(columnId);
		} else {
			filters.put(columnId, filter.trim());
		}
	}

	/** The filters by column id. */
	public synchronized Map<Integer, String> getFilters() {
		return Collections.unmodifiableMap(new LinkedHashMap<>(filters));
	}

	public synchronized boolean isEmpty() {
		return filters.isEmpty();
	}

	@Override
	public synchronized String toString() {
		return "ArColumnFilter" + filters;
	}
}
