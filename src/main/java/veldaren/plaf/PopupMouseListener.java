package veldaren.plaf;

import java.awt.event.MouseEvent;

/**
 * Told of the mouse events of a popup's owner, e.g. to open the popup on a click.
 */
public interface PopupMouseListener {

	void onMouseEvent(MouseEvent e);
}
