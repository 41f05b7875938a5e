package jtable.row;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import jclient.OrderRow;

/**
 * Keeps market data subscribed for the rows a table shows and drops it for rows scrolled out of
 * view. Each update names the first and last visible row.
 */
public class VisibilityTracker {
	private final BaseRowTable table;
	private final Map<OrderRow, Boolean> visibleRows = new IdentityHashMap<>();

	public VisibilityTracker(BaseRowTable table) {
		this.table = table;
	}

	/** Subscribes the rows now in view and unsubscribes the ones that left it. */
	public void update(int firstRow, int lastRow, boolean displayable) {
		if (!displayable || firstRow < 0) {
			reset();
			return;
		}
		int last = Math.min(Math.max(firstRow, lastRow), table.getRowCount() - 1);
		Map<OrderRow, Boolean> nowVisible = new IdentityHashMap<>();
		for (int i = firstRow; i <= last; i++) {
			OrderRow row = table.getRow(i);
			if (row != null) {
				nowVisible.put(row, Boolean.TRUE);
			}
		}
		List<OrderRow> left = new ArrayList<>();
		for (OrderRow row : visibleRows.keySet()) {
			if (!nowVisible.containsKey(row)) {
				left.add(row);
			}
		}
		for (OrderRow row : left) {
			visibleRows.remove(row);
			row.unsubscribe();
		}
		for (OrderRow row : nowVisible.keySet()) {
			if (visibleRows.put(row, Boolean.TRUE) == null) {
				row.subscribe();
			}
		}
	}

	/** Unsubscribes every row this tracker subscribed. */
	public void reset() {
		List<OrderRow> rows = new ArrayList<>(visibleRows.keySet());
		visibleRows.clear();
		for (OrderRow row : rows) {
			row.unsubscribe();
		}
	}

	public boolean isVisible(OrderRow row) {
		return visibleRows.containsKey(row);
	}

	public void dispose() {
		reset();
	}
}
