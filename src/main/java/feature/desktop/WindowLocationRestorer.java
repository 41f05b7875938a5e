/*
 * Runnable behind the controller's delayed task. It records where the host is, refreshes the lock
 * model, and schedules a WindowLocationApplier to move the frame back to that point.
 */
package feature.desktop;

import java.awt.Point;
import java.awt.Window;

import jutils.StringUtils;

import twslaunch.jutils.thread.DelayedTask;

class WindowLocationRestorer implements Runnable {
    final DesktopWindowController controller;

    WindowLocationRestorer(DesktopWindowController desktopWindowController) {
        this.controller = desktopWindowController;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The location is read before the lock model refresh, so the applier gets the position
        // from before that refresh.
        Point location = DesktopWindowController.hostOf(this.controller).getBounds().getLocation();
        StringUtils[] flags = DockableWindow.stateFlags();
        FrameHolder frameHolder = DesktopWindowController.hostOf(this.controller).getFrameHolder();
        Window window = DesktopWindowController.hostOf(this.controller).getFrameHolder().getWindow();
        DesktopWindowController.hostOf(this.controller).getLockModel().refresh();
        int value = StringUtils.isLocationRestoreEnabled() ? 1 : 0;
        // When stateFlags() is non-null, nothing is scheduled when location restore is disabled or
        // the frame is in extended state 6.
        if (flags != null) {
            if (value == 0) {
                return;
            }
            value = frameHolder.getExtendedState();
        }
        if (flags != null) {
            if (value == 6) {
                return;
            }
            // The state variable is reused as the delay, so the applier is always scheduled with
            // 500 on this path.
            value = 500;
        }
        DelayedTask.runLater(value, new WindowLocationApplier(this, frameHolder, window, location));
    }
}
