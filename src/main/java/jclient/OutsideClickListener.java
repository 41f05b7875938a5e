package jclient;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

/**
 * AWT event listener that dismisses the popup when the user clicks or scrolls outside
 * the popup bounds.
 *
 * Registered on AWT Toolkit, catches MOUSE_PRESSED events from any source. If the click
 * target is not a descendant of the popup, hides the popup.
 *
 * Also catches MouseWheelEvent (scroll) from any source and hides the popup.
 */
class OutsideClickListener implements AWTEventListener {
    final ColumnHeaderMenu owner;

    OutsideClickListener(final ColumnHeaderMenu owner) {
        this.owner = owner;
    }

    @Override
    public void eventDispatched(final AWTEvent event) {
        // Any wheel event from any source hides the popup, even one scrolled inside it.
        if (event instanceof MouseWheelEvent) {
            // Any scroll = dismiss popup
            ColumnHeaderMenu.accessHidePopup(owner);
            return;
        }
        // Only presses count; releases, clicks, moves and drags are ignored.
        if (event.getID() != MouseEvent.MOUSE_PRESSED) {
            return;
        }
        // Check if click is inside the popup
        final Component src = (Component) event.getSource();
        // A press on the popup window itself or on any of its children keeps it open.
        if (SwingUtilities.isDescendingFrom(src, ColumnHeaderMenu.accessPopupFrame(owner))) {
            return;
        }
        // Click is outside popup — hide immediately
        ColumnHeaderMenu.accessHidePopup(owner);
    }
}
