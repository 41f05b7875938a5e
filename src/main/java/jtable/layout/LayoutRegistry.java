package jtable.layout;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import jcolumn.Layout;

import trader.common.data.table.DataTable;

/**
 * The session's tables that show layouts. A layout change is applied once and then shown by the
 * tables its scope reaches: the one table, the tables of the same window, or every table that
 * shows a layout of the same name.
 */
public class LayoutRegistry {

	private final List<DataTable> tables = new CopyOnWriteArrayList<>();

	/** Registers the table, so changes of a wider scope reach it. */
	public void register(DataTable table) {
		if (table != null && !tables.contains(table)) {
			tables.add(table);
		}
	}

	public void unregister(DataTable table) {
		tables.remove(table);
	}

	/**
	 * Applies the change, giving it a copy of the table's layout as it was before, then tells the
	 * layouts of the tables within the scope that they changed.
	 */
	public void update(LayoutScope scope, DataTable table, LayoutChange change) {
		Layout layout = layoutOf(table);
		change.apply(layout == null ? null : layout.copy());
		for (DataTable target : tablesIn(scope, table)) {
			Layout changed = layoutOf(target);
			if (changed != null) {
				changed.fireLayoutChanged();
			}
		}
	}

	/** The table and the registered tables the scope reaches from it. */
	List<DataTable> tablesIn(LayoutScope scope, DataTable table) {
		List<DataTable> result = new ArrayList<>();
		if (table != null) {
			result.add(table);
		}
		if (scope == null || scope == LayoutScope.TABLE) {
			return result;
		}
		Window window = table == null ? null : SwingUtilities.getWindowAncestor(table);
		Layout layout = layoutOf(table);
		String name = layout == null ? null : layout.getName();
		for (DataTable other : tables) {
			if (other == table) {
				continue;
			}
			boolean reached = scope == LayoutScope.PAGE
					? window != null && SwingUtilities.getWindowAncestor(other) == window
					: name != null && layoutOf(other) != null && name.equals(layoutOf(other).getName());
			if (reached) {
				result.add(other);
			}
		}
		return result;
	}

	private static Layout layoutOf(DataTable table) {
		return table == null || table.dataTableModel() == null ? null : table.dataTableModel().getLayout();
	}
}
