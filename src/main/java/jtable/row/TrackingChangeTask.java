package jtable.row;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * Runs after tracking was switched on: reports the rows the table shows now, so that their
 * subscriptions start without waiting for the next scroll.
 */
class TrackingChangeTask implements Runnable {
	private final BaseRowTable model;

	TrackingChangeTask(BaseRowTable model) {
		this.model = model;
	}

	@Override
	public void run() {
		JTable table = BaseRowTable.tableOf(model);
		if (table == null || !model.isTrackingEnabled()) {
			return;
		}
		Rectangle view = table.getVisibleRect();
		int first = table.rowAtPoint(new Point(view.x, view.y));
		int last = table.rowAtPoint(new Point(view.x, view.y + Math.max(0, view.height - 1)));
		if (last < 0) {
			last = table.getRowCount() - 1;
		}
		model.onVisibleRowsChanged(table, first, last, table.isDisplayable());
	}
}
