package veldaren.window;

import java.awt.event.MouseEvent;

/**
 * Takes mouse events that arrive on a stand-in window and passes them to the real one.
 */
public interface MouseForwarder {

	void dispatchMouseEvent(MouseEvent mouseEvent);
}
