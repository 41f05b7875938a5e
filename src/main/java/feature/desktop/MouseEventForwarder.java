package feature.desktop;

import java.awt.event.MouseEvent;

/** A component that passes mouse events on to the component under the pointer. */
interface MouseEventForwarder {
    void forwardMouseEvent(MouseEvent mouseEvent);
}
