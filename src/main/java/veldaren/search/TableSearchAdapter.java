package veldaren.search;

import java.util.Locale;

import javax.swing.JTable;

/**
 * Searches the rows of a table for a text: a row matches when the text of one of its cells
 * contains the search text, ignoring case. The matching row is selected and scrolled to.
 */
public class TableSearchAdapter {

	private final JTable table;

	public TableSearchAdapter(JTable table) {
		this.table = table;
	}

	public JTable getTable() {
		return table;
	}

	/** The first row at or after the start, wrapping round, that matches; -1 when none does. */
	public int find(String text, int start) {
		int rows = table.getRowCount();
		if (text == null || text.isEmpty() || rows == 0) {
			return -1;
		}
		String needle = text.toLowerCase(Locale.ROOT);
		for (int i = 0; i < rows; i++) {
			int row = (Math.max(0, start) + i) % rows;
			if (matches(row, needle)) {
				return row;
			}
		}
		return -1;
	}

	private boolean matches(int row, String needle) {
		for (int column = 0; column < table.getColumnCount(); column++) {
			Object value = table.getValueAt(row, column);
			if (value != null && value.toString().toLowerCase(Locale.ROOT).contains(needle)) {
				return true;
			}
		}
		return false;
	}

	/** Selects the first matching row; returns it, or -1 and leaves the selection when none matches. */
	public int selectFirstMatch(String text) {
		int row = find(text, 0);
		if (row >= 0) {
			select(row);
		}
		return row;
	}

	/** Moves the selection by the step (1 down, -1 up), staying inside the table. */
	public void moveSelection(int step) {
		int rows = table.getRowCount();
		if (rows == 0) {
			return;
		}
		int row = table.getSelectedRow();
		select(Math.max(0, Math.min(rows - 1, row < 0 ? 0 : row + step)));
	}

	public void select(int row) {
		table.setRowSelectionInterval(row, row);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
	}
}
