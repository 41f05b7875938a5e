package veldaren.wrapper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * Follows the mouse over a list: it keeps the index of the row under the pointer and repaints the
 * list when that changes, so renderers can draw the hovered row differently.
 */
public class MouseTracker extends MouseAdapter {

	private int index = -1;

	/** The row under the mouse; -1 while the mouse is outside the rows. */
	public int getIndex() {
		return index;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		track(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		track(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		track(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		setIndex(e, -1);
	}

	private void track(MouseEvent e) {
		if (!(e.getComponent() instanceof JList)) {
			return;
		}
		JList<?> list = (JList<?>) e.getComponent();
		int row = list.locationToIndex(e.getPoint());
		// locationToIndex gives the nearest row; only a row whose cell holds the point counts.
		if (row >= 0 && !list.getCellBounds(row, row).contains(e.getPoint())) {
			row = -1;
		}
		setIndex(e, row);
	}

	private void setIndex(MouseEvent e, int row) {
		if (row != index) {
			index = row;
			e.getComponent().repaint();
		}
	}
}
