/*
 * Frame event listener that brings a dockable window back into view over its owner window.
 */
package feature.desktop;

import java.awt.Window;

final class WindowSyncCallback implements
    trader.common.FrameEventListener {
    final DockableWindow frame;
    final Window        ownerWindow;

    WindowSyncCallback(DockableWindow frame, Window window) {
        this.frame = frame;
        this.ownerWindow = window;
    }

    @Override
    public void onFrameEvent(trader.common.FrameEvent evt) {
        // A visible frame slides over the owner's bounds; otherwise only a docked frame's dock
        // frame is activated and slid, and a hidden undocked frame is ignored.
        if (frame.isVisible() == true) {
            frame.toFront();
            veldaren.sidecar.SidecarSlideAnimation.slide(ownerWindow, frame, ownerWindow.getBounds());

            return;
        }

        if (!frame.isDocked()) {
        }

        else {
            frame.getDockFrame().activate();
            frame.getDockFrame().toFront();
            veldaren.sidecar.SidecarSlideAnimation.slide(ownerWindow, frame.getDockFrame(), ownerWindow.getBounds());
        }
    }
}
