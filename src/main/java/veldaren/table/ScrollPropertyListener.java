/*
 * Handles property changes of a scroll pane by passing the old and new horizontal bar, vertical
 * bar or viewport to TableScrollPanel's static helpers for the owner. Property names other than
 * these three are ignored.
 */
package veldaren.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollBar;
import javax.swing.JViewport;

class ScrollPropertyListener implements PropertyChangeListener {
	final TableScrollPanel owner;

	ScrollPropertyListener(final TableScrollPanel owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("horizontalScrollBar".equals(evt.getPropertyName())) {
			TableScrollPanel.updateAdjustmentListener(owner, (JScrollBar) evt.getOldValue(),
					(JScrollBar) evt.getNewValue());

		} else if ("verticalScrollBar".equals(evt.getPropertyName())) {
			TableScrollPanel.updateComponentListener(owner, (JScrollBar) evt.getOldValue(),
					(JScrollBar) evt.getNewValue());
			// Vertical bar and viewport changes both end with a header refresh, while a horizontal
			// bar change does not.
			TableScrollPanel.refreshHeader(owner);

		} else if ("viewport".equals(evt.getPropertyName())) {
			TableScrollPanel.updateViewportListeners(owner, (JViewport) evt.getOldValue(),
					(JViewport) evt.getNewValue());
			TableScrollPanel.refreshHeader(owner);
		}
	}
}
