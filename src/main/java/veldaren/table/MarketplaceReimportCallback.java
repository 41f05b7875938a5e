package veldaren.table;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Repaints the tree of a destination tree popup when its scroll position changes, so the rows
 * that scroll in are drawn at once.
 */
class MarketplaceReimportCallback implements AdjustmentListener {

	private final DestinationTreePopup popup;

	MarketplaceReimportCallback(DestinationTreePopup popup) {
		this.popup = popup;
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent event) {
		if (!event.getValueIsAdjusting()) {
			DestinationTreePopup.getTree(popup).repaint();
		}
	}
}
