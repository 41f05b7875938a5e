package jtable.row;

import javax.swing.JTable;

/**
 * Runs a while after the last visibility update: reports the visible rows once more, so that a
 * table that was hidden or resized in the meantime drops or picks up its subscriptions.
 */
class ResetTask implements Runnable {
	private final VisibilityTracker2 tracker;

	ResetTask(VisibilityTracker2 tracker) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		JTable table = VisibilityTracker2.tableOf(tracker);
		if (table != null) {
			UpdateTask.reportVisibleRows(table);
		}
	}
}
