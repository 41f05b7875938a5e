package jtable.row;

import javax.swing.JTable;

import jclient.BlotterComponent;

/**
 * Follows page switches: a page's rows keep their market data only while the page is shown, so
 * after a switch the rows of each page involved are tracked or released.
 */
public final class PageActivityTracker {

	private PageActivityTracker() {
	}

	/** Turns row tracking on for the page when it is shown, and off when it is not. */
	public static void track(BlotterComponent page) {
		if (page == null) {
			return;
		}
		JTable table = page.getTable();
		if (table != null && table.getModel() instanceof BaseRowTable) {
			((BaseRowTable) table.getModel()).updateTracking(table.isShowing());
		}
	}
}
