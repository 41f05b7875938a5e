package feature.desktop;

import java.awt.event.MouseEvent;

/**
 * A component that handles the mouse events over it and its children itself; the desktop's
 * event listener hands them on to the nearest one.
 */
public interface MouseTarget {

    void handleMouseEvent(MouseEvent event);
}
