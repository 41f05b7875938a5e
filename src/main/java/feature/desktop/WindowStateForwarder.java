/*
 * Window-state listener that the controller creates only when window-state handling is enabled. It
 * passes every state event to onWindowStateChanged unchanged, and that method does all the
 * filtering.
 */
package feature.desktop;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

class WindowStateForwarder implements WindowStateListener {
    final DesktopWindowController controller;

    WindowStateForwarder(DesktopWindowController desktopWindowController) {
        this.controller = desktopWindowController;
    }

    @Override // java.awt.event.WindowStateListener
    public void windowStateChanged(WindowEvent windowEvent) {
        this.controller.onWindowStateChanged(windowEvent);
    }
}
