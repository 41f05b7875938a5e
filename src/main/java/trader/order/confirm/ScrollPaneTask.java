/*
 * Scrolls the pane's view until the panel's whole bounds are visible, and does nothing while the
 * panel is off screen or the viewport holds no view.
 */
package trader.order.confirm;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Scrolls the pane holding an unfolded section so the whole section is visible.
 */
class ScrollPaneTask implements Runnable {
	private final FoldablePanel panel;
	private final JScrollPane pane;

	ScrollPaneTask(FoldablePanel panel, JScrollPane pane) {
		this.panel = panel;
		this.pane = pane;
	}

	@Override
	public void run() {
		if (!panel.isShowing() || pane.getViewport().getView() == null) {
			return;
		}
		// The panel's bounds are in its parent's coordinates, so they are converted into the
		// view's coordinates first.
		Rectangle bounds = SwingUtilities.convertRectangle(panel.getParent(), panel.getBounds(), pane.getViewport().getView());
		((javax.swing.JComponent) pane.getViewport().getView()).scrollRectToVisible(bounds);
	}
}
