package veldaren.plaf;

import java.awt.event.MouseEvent;

/**
 * A component that is told of the mouse events of the window it is in, e.g. to close its open
 * combo popups on a click elsewhere.
 */
public interface MouseAware {

	void onMouseEvent(MouseEvent event);
}
