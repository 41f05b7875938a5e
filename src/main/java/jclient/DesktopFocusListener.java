package jclient;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Hides the column header popup when the desktop window holding a docked table loses focus. */
class DesktopFocusListener implements WindowFocusListener {
    final ColumnHeaderMenu owner;

    DesktopFocusListener(final ColumnHeaderMenu owner) {
        this.owner = owner;
    }

    @Override
    public void windowGainedFocus(final WindowEvent e) {
    }

    @Override
    public void windowLostFocus(final WindowEvent e) {
        if (e.getOppositeWindow() != null && e.getOppositeWindow() == ColumnHeaderMenu.accessPopupFrame(owner)) {
            return;
        }
        ColumnHeaderMenu.accessHidePopup(owner);
    }
}
