package veldaren.plaf;

import java.awt.event.MouseEvent;

/**
 * A component that sees the mouse events meant for its children before they do, e.g. to
 * close a popup when the user clicks elsewhere in it.
 */
public interface MouseEventInterceptor {

	/** Told of the mouse event before it reaches its target. */
	void interceptMouseEvent(MouseEvent e);
}
