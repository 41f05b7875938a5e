/*
 * Mouse wheel listener that passes every wheel event straight to the popup's handleMouseWheel,
 * which decides how scrolling is handled.
 */
package veldaren.table;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class MouseWheelForwarder implements MouseWheelListener {

    final ValueEditorPopup popup;

    MouseWheelForwarder(ValueEditorPopup popup) {
        this.popup = popup;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        popup.handleMouseWheel(e);
    }

}
