package feature.partitions.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import jclient.OrderRow;

/**
 * The position and cash rows the group rows added to partition pages, kept while their pages hold
 * them, so that a change of the display settings can redraw them all.
 */
final class PositionRowTracker {
	private static final Map<OrderRow, Boolean> ROWS = Collections.synchronizedMap(new WeakHashMap<>());

	private PositionRowTracker() {
	}

	/** Keeps the row until no page holds it any more. */
	static void track(OrderRow row) {
		if (row != null) {
			ROWS.put(row, Boolean.TRUE);
		}
	}

	static void register(OrderRow row) {
		track(row);
	}

	/** The rows kept now. */
	static List<OrderRow> tracked() {
		synchronized (ROWS) {
			return new ArrayList<>(ROWS.keySet());
		}
	}

	/** Redraws every kept row. */
	static void refreshAll() {
		for (OrderRow row : tracked()) {
			row.fireChanged();
		}
	}
}
