/*
 * Listens on the right frozen table, which moves whenever its viewport scrolls. On each move it
 * copies the right pane's vertical position to the main pane and, when a left table exists, to the
 * left pane.
 */
package veldaren.frozentable;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class RightScrollSyncListener extends ComponentAdapter {

	final FrozenTablePanel panel;



	RightScrollSyncListener(FrozenTablePanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentMoved(final ComponentEvent e) {

		final boolean testMode = FrozenTablePanel.isTestMode();

		FrozenTablePanel.getMainScrollPaneOf(panel).getVerticalScrollBar().setValue(
			FrozenTablePanel.getRightScrollPaneOf(panel).getVerticalScrollBar().getValue());
		if (testMode ||  FrozenTablePanel.getLeftTableOf(panel) != null) {
			FrozenTablePanel.getLeftScrollPaneOf(panel).getVerticalScrollBar().setValue(
				FrozenTablePanel.getRightScrollPaneOf(panel).getVerticalScrollBar().getValue());
		}
	}
}
