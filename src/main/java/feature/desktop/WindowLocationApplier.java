/*
 * Last step of the delayed location restore, run after WindowLocationRestorer schedules it.
 */
package feature.desktop;

import java.awt.Point;
import java.awt.Window;

import jutils.StringUtils;

class WindowLocationApplier implements Runnable {
    final WindowLocationRestorer restorer;
    final FrameHolder frameHolder;
    final Window window;
    final Point location;

    WindowLocationApplier(WindowLocationRestorer windowLocationRestorer, FrameHolder frameHolder, Window window, Point point) {
        this.restorer = windowLocationRestorer;
        this.frameHolder = frameHolder;
        this.window = window;
        this.location = point;
    }

    @Override // java.lang.Runnable
    public void run() {
        StringUtils[] flags = DockableWindow.stateFlags();
        // When stateFlags() is non-null, a frame in extended state 6 is left alone completely,
        // with no location change and no focus request.
        int extendedState = this.frameHolder.getExtendedState();
        if (flags != null) {
            if (extendedState == 6) {
                return;
            }
            extendedState = DesktopWindowController.client().getSettings().getDesktopSettings().isWindowStateHandlingEnabled() ? 1 : 0;
        }
        // The captured location is applied only when window-state handling is enabled in the
        // desktop settings.
        if (extendedState != 0) {
            this.window.setLocation(this.location);
        }
        // Focus is requested whether or not the location was applied.
        this.window.requestFocus();
    }
}
