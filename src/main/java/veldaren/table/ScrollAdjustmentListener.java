/*
 * Calls TableScrollPanel.onScrollChanged for its owner on every value change of any scroll bar it
 * is registered with.
 */
package veldaren.table;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollAdjustmentListener implements AdjustmentListener {
	final TableScrollPanel owner;

	ScrollAdjustmentListener(final TableScrollPanel owner) {
		this.owner = owner;
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		TableScrollPanel.onScrollChanged(owner);
	}
}
