/*
 * Listens on the left frozen table, which moves whenever its viewport scrolls. On each move it
 * copies the left pane's vertical position to the main pane and, when a right table exists, to the
 * right pane.
 */
package veldaren.frozentable;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class LeftScrollSyncListener extends ComponentAdapter {

	final FrozenTablePanel panel;



	LeftScrollSyncListener(FrozenTablePanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentMoved(final ComponentEvent e) {

		final boolean testMode = FrozenTablePanel.isTestMode();

		FrozenTablePanel.getMainScrollPaneOf(panel).getVerticalScrollBar().setValue(FrozenTablePanel.getLeftScrollPaneOf(panel).getVerticalScrollBar().getValue());
		if (testMode || FrozenTablePanel.getRightTableOf(panel) != null) {
			FrozenTablePanel.getRightScrollPaneOf(panel).getVerticalScrollBar().setValue(FrozenTablePanel.getLeftScrollPaneOf(panel).getVerticalScrollBar().getValue());
		}
	}
}
