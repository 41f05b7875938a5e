/*
 * Checks how the manager's state handling resizes a grouped frame. The helper registers a frame,
 * sets its bounds and hands a state-change event straight to each of the frame's state listeners
 * on the event thread. It then waits for any follow-up task before it reads the bounds. Going from
 * MAXIMIZED_BOTH to NORMAL while the frame exactly covers the usable area of the monitor found for
 * a 100 by 100 rectangle at the origin insets the frame by 20 on every side. Minimizing, a change
 * that starts from NORMAL, or a frame 10 narrower than the area keeps its bounds.
 */
package feature.group;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.WindowGroup;
import trader.workspace.predefined.MonitorConfiguration;

/** A grouped window leaving the maximized state while still filling its monitor is shrunk into it; others keep their bounds. */
class WindowStateTaskTest {

    /**
     * The group is fixed to GROUP_6 and every group callback is a no-op, so only the state
     * listener the manager attaches has any effect here.
     */
    private static final class GroupWindow extends JFrame implements PortfolioObserver {
        @Override public WindowGroup getWindowGroup() { return WindowGroup.GROUP_6; }
        @Override public boolean isGroupMinimized() { return false; }
        @Override public void setGroupMinimized(boolean minimized) { }
        @Override public void setGrouped(boolean grouped) { }
        @Override public void addGroupListener(CellValueCalculator l) { }
        @Override public void removeGroupListener(CellValueCalculator l) { }
    }

    /** Bounds after the window reports the state change from old to new, as the window system would. */
    private static Rectangle afterStateChange(Rectangle bounds, int oldState, int newState) throws Exception {
        WindowGroupManager manager = WindowGroupManager.getInstance();
        GroupWindow w = new GroupWindow();
        try {
            manager.addWindow(w);
            SwingUtilities.invokeAndWait(() -> {
                // Bounds are set in the same event-thread task as the state event, so no other
                // event can run between the two.
                w.setBounds(bounds);
                for (WindowStateListener l : w.getWindowStateListeners()) {
                    l.windowStateChanged(new WindowEvent(w, WindowEvent.WINDOW_STATE_CHANGED, oldState, newState));
                }
            });
            // This empty task runs after anything the listener posted, so the bounds read next
            // already include the resize.
            SwingUtilities.invokeAndWait(() -> { });
            return w.getBounds();
        } finally {
            // The window is removed from the manager before the frame is disposed, so its
            // listeners are detached first.
            manager.removeWindow(w);
            w.dispose();
        }
    }

    @Test
    void unmaximizedWindowFillingItsMonitorIsShrunkInside() throws Exception {
        Rectangle usable = MonitorConfiguration.getInstance().findMonitor(new Rectangle(0, 0, 100, 100)).getUsableBounds();
        Rectangle full = new Rectangle(usable);
        Rectangle after = afterStateChange(full, Frame.MAXIMIZED_BOTH, Frame.NORMAL);
        // With usable bounds of (0, 0, 1920, 1040), for example, the expected result is (20, 20,
        // 1880, 1000).
        assertEquals(new Rectangle(usable.x + 20, usable.y + 20, usable.width - 40, usable.height - 40), after);
    }

    @Test
    void otherChangesKeepTheBounds() throws Exception {
        Rectangle usable = MonitorConfiguration.getInstance().findMonitor(new Rectangle(0, 0, 100, 100)).getUsableBounds();
        Rectangle full = new Rectangle(usable);
        assertEquals(full, afterStateChange(full, Frame.MAXIMIZED_BOTH, Frame.ICONIFIED), "minimized, not restored");
        assertEquals(full, afterStateChange(full, Frame.NORMAL, Frame.NORMAL), "was not maximized");
        // The rectangle is 10 narrower than the usable area, so it no longer fills the monitor.
        Rectangle smaller = new Rectangle(usable.x, usable.y, usable.width - 10, usable.height);
        assertEquals(smaller, afterStateChange(smaller, Frame.MAXIMIZED_BOTH, Frame.NORMAL), "does not fill the monitor");
    }
}
