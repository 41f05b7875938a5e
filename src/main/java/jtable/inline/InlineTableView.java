package jtable.inline;

import java.awt.Rectangle;

import jtable.basic.TableView;

/**
 * A table whose rows show inline editors: it follows which column of the editors has the
 * keyboard focus, so the renderers can draw that column as focused, and repaints the focused
 * row when it changes. Call dispose() when the table goes away.
 */
public class InlineTableView implements InlineTable {

	private final TableView<Object> table;
	private final FocusWatcher focusWatcher;
	/** The view column whose inline editor has the focus; -1 when none has. */
	private int focusColumn = -1;

	public InlineTableView(TableView<Object> table) {
		this.table = table;
		this.focusWatcher = new FocusWatcher(this);
	}

	@Override
	public TableView<Object> getTable() {
		return table;
	}

	public int getFocusColumn() {
		return focusColumn;
	}

	/** Stops following the focus. */
	public void dispose() {
		focusWatcher.dispose();
	}

	static TableView<Object> getTable(InlineTableView view) {
		return view.table;
	}

	static void setFocusColumn(InlineTableView view, int column) {
		if (view.focusColumn != column) {
			view.focusColumn = column;
			updateFocus(view);
		}
	}

	/** Repaints the selected row, so its renderers show the focused column as it is now. */
	static void updateFocus(InlineTableView view) {
		int row = view.table.getSelectedRow();
		if (row < 0) {
			view.table.repaint();
			return;
		}
		Rectangle first = view.table.getCellRect(row, 0, true);
		view.table.repaint(0, first.y, view.table.getWidth(), first.height);
	}
}
