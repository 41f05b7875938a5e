package feature.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.WindowGroup;

/** Restoring one window of a minimized group brings back the whole group; the group's own minimizing does not. */
class WindowStateHandlerTest {

    /** A frame that follows a window group, as the group-aware windows of the program do. */
    private static final class GroupWindow extends JFrame implements PortfolioObserver {
        private final WindowGroup group;
        private boolean groupMinimized;

        GroupWindow(WindowGroup group) {
            this.group = group;
        }

        @Override public WindowGroup getWindowGroup() { return group; }
        @Override public boolean isGroupMinimized() { return groupMinimized; }
        @Override public void setGroupMinimized(boolean minimized) { groupMinimized = minimized; }
        @Override public void setGrouped(boolean grouped) { }
        @Override public void addGroupListener(CellValueCalculator l) { }
        @Override public void removeGroupListener(CellValueCalculator l) { }
    }

    /** The window's state change as the window system reports it. */
    private static void stateChanged(GroupWindow w, int oldState, int newState) {
        w.setExtendedState(newState);
        for (WindowStateListener l : w.getWindowStateListeners()) {
            l.windowStateChanged(new WindowEvent(w, WindowEvent.WINDOW_STATE_CHANGED, oldState, newState));
        }
    }

    private static void flushEdt() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void restoringOneWindowRestoresItsMinimizedGroup() throws Exception {
        WindowGroupManager manager = WindowGroupManager.getInstance();
        GroupWindow a = new GroupWindow(WindowGroup.GROUP_7);
        GroupWindow b = new GroupWindow(WindowGroup.GROUP_7);
        try {
            manager.addWindow(a);
            manager.addWindow(b);
            SwingUtilities.invokeAndWait(() -> {
                manager.minimizeGroup(WindowGroup.GROUP_7);
                // the group's own state changes arrive while the manager is busy and are ignored
                stateChanged(a, Frame.ICONIFIED, Frame.NORMAL);
            });
            flushEdt();
            assertTrue(b.groupMinimized);
            assertEquals(Frame.ICONIFIED, b.getExtendedState());

            // a window that was not iconified (maximized here) leaves the group as it is
            SwingUtilities.invokeAndWait(() -> stateChanged(a, Frame.NORMAL, Frame.MAXIMIZED_BOTH));
            flushEdt();
            assertTrue(b.groupMinimized);

            SwingUtilities.invokeAndWait(() -> stateChanged(a, Frame.ICONIFIED, Frame.NORMAL));
            flushEdt();
            assertFalse(b.groupMinimized);
            assertEquals(Frame.NORMAL, b.getExtendedState());
            assertFalse(WindowGroupManager.isBusy(manager));
        } finally {
            manager.removeWindow(a);
            manager.removeWindow(b);
            a.dispose();
            b.dispose();
        }
    }
}
