package veldaren.table;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Resizes a destination tree popup to its tree whenever a node is expanded or collapsed.
 */
class SeriesEntry implements TreeExpansionListener {

	private final DestinationTreePopup popup;

	SeriesEntry(DestinationTreePopup popup) {
		this.popup = popup;
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		popup.resizeToFit();
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
		popup.resizeToFit();
	}
}
