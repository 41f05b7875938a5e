/*
 * After the window has closed, passes the closing event to the owning value editor popup's dismiss
 * routine.
 */
package veldaren.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClosedWindowListener extends WindowAdapter {
    final ValueEditorPopup owner;

    ClosedWindowListener(ValueEditorPopup owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        ValueEditorPopup.dismissFor(owner, e);
    }
}
