/*
 * Runnable that turns visibility tracking on for the JTable behind a BaseRowTable, and does
 * nothing when that table is not a TrackingTable.
 */
package jtable.row;

import javax.swing.JTable;

import jtable.active.TrackingTable;

class ActiveTableRefresher implements Runnable {
	final BaseRowTable target;

	ActiveTableRefresher(BaseRowTable table) {
		this.target = table;
	}

	@Override
	public void run() {
		JTable device = BaseRowTable.tableOf(target);
		if (device instanceof TrackingTable) {
			((TrackingTable) device).setTrackingEnabled(true);
		}
	}
}
