package jclient;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.SwingUtilities;

/** Hides the column header popup when focus leaves it for a window that is not inside it. */
class PopupFocusListener implements WindowFocusListener {
    final ColumnHeaderMenu owner;
    final Window popup;

    PopupFocusListener(final ColumnHeaderMenu owner, final Window popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void windowGainedFocus(final WindowEvent e) {
        owner.cancelHide();
    }

    @Override
    public void windowLostFocus(final WindowEvent e) {
        final Window opposite = e.getOppositeWindow();
        if (opposite != null && SwingUtilities.isDescendingFrom(opposite, popup)) {
            return;
        }
        ColumnHeaderMenu.accessHidePopup(owner);
    }
}
