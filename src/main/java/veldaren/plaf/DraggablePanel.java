package veldaren.plaf;

import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel by which its window is dragged: mouse drags over the panel move the window along.
 */
public class DraggablePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Drags further apart than this (ms) start a new drag rather than continue the last one. */
	private static final long DRAG_GAP = 250;

	private transient Point lastPoint;
	private long lastWhen;

	public DraggablePanel() {
	}

	public DraggablePanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * Moves the panel's window by the distance the mouse went since the previous drag event; the
	 * first event of a drag only marks where it starts.
	 */
	public void handleDrag(MouseEvent event) {
		Point point = event.getLocationOnScreen();
		boolean continued = lastPoint != null && event.getWhen() - lastWhen <= DRAG_GAP;
		Window window = SwingUtilities.getWindowAncestor(this);
		if (continued && window != null) {
			window.setLocation(window.getX() + point.x - lastPoint.x, window.getY() + point.y - lastPoint.y);
		}
		lastPoint = point;
		lastWhen = event.getWhen();
	}
}
