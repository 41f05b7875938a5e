package jtable.inline;

import java.awt.Rectangle;

import jtable.basic.TableView;

/**
 * Runs after a focus change inside an inline editor: scrolls the table so the editor's cell
 * (the row, in the focused column) is in view.
 */
class FocusedCellScroller implements Runnable {
	final FocusWatcher watcher;
	private final int row;

	FocusedCellScroller(FocusWatcher watcher, int row) {
		this.watcher = watcher;
		this.row = row;
	}

	@Override
	public void run() {
		TableView<Object> table = InlineTableView.getTable(watcher.table);
		if (row < 0 || row >= table.getRowCount()) {
			return;
		}
		int column = Math.max(0, watcher.table.getFocusColumn());
		if (column >= table.getColumnCount()) {
			column = 0;
		}
		Rectangle cell = table.getCellRect(row, column, true);
		table.scrollRectToVisible(cell);
	}
}
