package jclient;

import feature.desktop.MouseHandler;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;

/**
 * AWT event listener that hides the popup when a desktop window event reports a state change.
 */
class DesktopEventListener implements AWTEventListener {
    final ColumnHeaderMenu owner;

    DesktopEventListener(final ColumnHeaderMenu owner) {
        this.owner = owner;
    }

    @Override
    public void eventDispatched(final AWTEvent event) {
        // Events that are not also MouseHandler instances are ignored.
        if (!(event instanceof MouseHandler)) {
            return;
        }
        // Hides directly, with no collapse and no timer.
        if (event.getID() == WindowEvent.WINDOW_STATE_CHANGED) {
            ColumnHeaderMenu.accessHidePopup(owner);
        }
    }
}
