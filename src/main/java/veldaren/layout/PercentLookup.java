package veldaren.layout;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;

/**
 * Scrolls a popup laid out by a {@link JtsPopupMenuLayout} with the mouse wheel: each notch moves
 * its scroll bar by one unit, while the bar is shown.
 */
class PercentLookup implements MouseWheelListener {

	private final JtsPopupMenuLayout layout;

	PercentLookup(JtsPopupMenuLayout layout) {
		this.layout = layout;
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		JScrollBar bar = JtsPopupMenuLayout.getScrollBar(layout);
		if (bar.getHeight() == 0) {
			return;
		}
		bar.setValue(bar.getValue() + e.getWheelRotation() * bar.getUnitIncrement(e.getWheelRotation()));
		e.consume();
	}
}
