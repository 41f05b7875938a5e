/*
 * Runnable that refreshes a desktop window's state handler and then may put a stored rectangle
 * back on that window. When stateFlags() returns non-null, the bounds are applied only if the
 * first state is 0 and the second state is 6.
 */
package feature.desktop;

import java.awt.Rectangle;

import jutils.StringUtils;

class BoundsRestoreTask implements Runnable {
    final int firstState;
    final int secondState;
    final Rectangle bounds;
    final DesktopWindow window;

    BoundsRestoreTask(DesktopWindow desktopWindow, int i, int i2, Rectangle rectangle) {
        this.window = desktopWindow;
        this.firstState = i;
        this.secondState = i2;
        this.bounds = rectangle;
    }

    @Override // java.lang.Runnable
    public void run() {
        StringUtils[] flags = DockableWindow.stateFlags();
        // The handler update runs before any state test, so it happens even when the bounds are
        // left alone.
        DesktopWindow.stateHandlerOf(this.window).update(this.window);
        int state = this.firstState;
        if (flags != null) {
            if (state != 0) {
                return;
            }
            if (flags == null) {
                this.window.setBounds(this.bounds);
                return;
            }
            state = this.secondState;
        }
        if (state != 6) {
            return;
        }
        this.window.setBounds(this.bounds);
    }
}
