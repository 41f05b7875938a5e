/*
 * Used as a frame visitor. For each visited desktop frame it takes the frame's dockable window
 * handle and passes it, with the shared list and group, to WindowEventRouter.collectListenersFor,
 * which appends the matching FinancialsPeriod windows.
 */
package feature.event;

import feature.desktop.DesktopFrame;
import feature.desktop.DockableWindow;
import feature.desktop.FrameVisitor;

import java.util.List;

import belvalio.WindowGroup;

/**
 * Collects the listeners of each visited desktop frame.
 */
class CollectingWindowListener implements FrameVisitor {

    /**
     * Owned by the caller and filled in place; the router posts this same list for delivery after
     * collection.
     */
    final List listeners;

    final WindowGroup group;

    final WindowEventRouter router;

    CollectingWindowListener(WindowEventRouter router, List listeners, WindowGroup group) {
        this.router = router;
        this.listeners = listeners;
        this.group = group;
    }

    @Override
    public void onWindow(DesktopFrame frame) {
        DockableWindow window = frame.getFrameHandle();

        WindowEventRouter.collectListenersFor(listeners, window, group);
    }

}
