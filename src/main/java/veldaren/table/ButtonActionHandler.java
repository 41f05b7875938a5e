package veldaren.table;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

import jtable.basic.CellContext;

/**
 * Remembers where each cell of a table was last painted (a span may be wider than its column),
 * so a click can be matched with the cell or button drawn under it.
 */
final class ButtonActionHandler {

	private static final String BOUNDS_KEY = "ButtonActionHandler.cellBounds";

	private ButtonActionHandler() {
	}

	/** Records the bounds the cell was painted in; hover marks the cell under the mouse. */
	static void updateCell(JTable table, CellContext<?> model, boolean hover, Rectangle bounds, int row, int column) {
		if (table == null || row < 0 || column < 0 || model == null || row >= model.getRowCount()) {
			return;
		}
		cellBounds(table).put(key(row, column), new Rectangle(bounds));
		if (hover) {
			table.putClientProperty(BOUNDS_KEY + ".hover", key(row, column));
		}
	}

	/** Where the cell was last painted, or its plain bounds when it has not been painted. */
	static Rectangle getCellBounds(JTable table, int row, int column) {
		Rectangle r = cellBounds(table).get(key(row, column));
		return r != null ? new Rectangle(r) : table.getCellRect(row, column, true);
	}

	/** Forgets the painted bounds, e.g. after the rows changed. */
	static void clear(JTable table) {
		cellBounds(table).clear();
	}

	@SuppressWarnings("unchecked")
	private static Map<Long, Rectangle> cellBounds(JTable table) {
		Object o = table.getClientProperty(BOUNDS_KEY);
		if (o instanceof Map) {
			return (Map<Long, Rectangle>) o;
		}
		Map<Long, Rectangle> map = new HashMap<>();
		table.putClientProperty(BOUNDS_KEY, map);
		return map;
	}

	private static long key(int row, int column) {
		return ((long) row << 32) | (column & 0xffffffffL);
	}
}
