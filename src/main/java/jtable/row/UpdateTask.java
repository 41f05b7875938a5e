package jtable.row;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;

import jtable.jtsrow.BaseRowTableModel;

/**
 * Runs once scrolling has settled: tells the tracked table's model which rows are now on
 * screen, and starts the debounced reset that follows.
 */
class UpdateTask implements Runnable {
	private final VisibilityTracker2 tracker;

	UpdateTask(VisibilityTracker2 tracker) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		JTable table = VisibilityTracker2.tableOf(tracker);
		if (table == null) {
			return;
		}
		reportVisibleRows(table);
		VisibilityTracker2.debouncerOf(tracker).trigger();
	}

	/** Passes the first and last visible row of the table to its row model. */
	static void reportVisibleRows(JTable table) {
		if (!(table.getModel() instanceof BaseRowTableModel)) {
			return;
		}
		Rectangle view = table.getVisibleRect();
		int first = table.rowAtPoint(new Point(view.x, view.y));
		int last = table.rowAtPoint(new Point(view.x, view.y + Math.max(0, view.height - 1)));
		if (last < 0) {
			last = table.getRowCount() - 1;
		}
		((BaseRowTableModel) table.getModel()).onVisibleRowsChanged(table, first, last, table.isShowing());
	}
}
