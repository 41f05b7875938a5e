/*
 * Tests that the group manager keeps windows of one group together. Windows added to the manager
 * are marked grouped only once a second window shares their group. The manager attaches one
 * window-state listener and one group listener to each window. Minimizing a group iconifies only
 * that group's frames, and the manager stays busy until a task it posted to the event thread has
 * run. Restoring clears the group-minimized flags once per minimize. The finally block removes and
 * disposes the frames because the manager comes from getInstance and can outlive this test.
 */
package feature.group;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.WindowStateListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.WindowGroup;

/** Windows of one group are minimized and restored together; a window is "grouped" only when it shares its group. */
class WindowGroupManagerTest {

    /** A frame that follows a window group, as the group-aware windows of the program do. */
    private static final class GroupWindow extends JFrame implements PortfolioObserver {
        private final WindowGroup group;
        /**
         * Set by the manager through setGrouped; the test reads the field directly instead of
         * going through an accessor.
         */
        private boolean grouped;
        private boolean groupMinimized;
        /**
         * Keeps each listener the manager registers, so the test can count them and later fire the
         * group-change callback by hand.
         */
        private final List<CellValueCalculator> groupListeners = new ArrayList<>();

        GroupWindow(WindowGroup group) {
            this.group = group;
        }

        @Override public WindowGroup getWindowGroup() { return group; }
        @Override public boolean isGroupMinimized() { return groupMinimized; }
        @Override public void setGroupMinimized(boolean minimized) { groupMinimized = minimized; }
        @Override public void setGrouped(boolean grouped) { this.grouped = grouped; }
        @Override public void addGroupListener(CellValueCalculator l) { groupListeners.add(l); }
        @Override public void removeGroupListener(CellValueCalculator l) { groupListeners.remove(l); }
    }

    /**
     * Waiting for an empty task means every task queued on the event thread before it has run,
     * including the manager's posted end of the busy state.
     */
    private static void flushEdt() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void minimizesAndRestoresTheWholeGroup() throws Exception {
        WindowGroupManager manager = WindowGroupManager.getInstance();
        GroupWindow a = new GroupWindow(WindowGroup.GROUP_5);
        GroupWindow b = new GroupWindow(WindowGroup.GROUP_5);
        GroupWindow other = new GroupWindow(WindowGroup.GROUP_6);
        try {
            manager.addWindow(a);
            assertFalse(a.grouped, "a lone window in its group is not grouped");
            manager.addWindow(b);
            manager.addWindow(other);
            assertTrue(a.grouped);
            assertTrue(b.grouped);
            assertFalse(other.grouped);
            assertEquals(1, a.groupListeners.size(), "the manager listens to the window's group changes");
            // The manager adds one state listener per window, and removeWindow must take it off
            // again, as is checked for b further down.
            WindowStateListener[] stateListeners = a.getWindowStateListeners();
            assertEquals(1, stateListeners.length);

            // On the event thread, as the window menus call it, so the posted end of the minimize runs after the check.
            boolean[] busy = new boolean[1];
            SwingUtilities.invokeAndWait(() -> {
                manager.minimizeGroup(WindowGroup.GROUP_5);
                busy[0] = WindowGroupManager.isBusy(manager);
            });
            assertTrue(busy[0], "busy while the group's state events arrive");
            // Masking with ICONIFIED tests that bit alone, so other bits of the extended state do
            // not affect the check.
            assertEquals(Frame.ICONIFIED, a.getExtendedState() & Frame.ICONIFIED);
            assertEquals(Frame.ICONIFIED, b.getExtendedState() & Frame.ICONIFIED);
            assertTrue(a.groupMinimized);
            assertTrue(b.groupMinimized);
            assertFalse(other.groupMinimized);
            // The GROUP_6 frame keeps its state, because minimizing acts on one group only.
            assertEquals(0, other.getExtendedState() & Frame.ICONIFIED);
            flushEdt();
            assertFalse(WindowGroupManager.isBusy(manager), "the posted task ends the busy state");

            // This call runs off the event thread, through the static form that takes the manager
            // as an argument.
            WindowGroupManager.restoreGroup(manager, WindowGroup.GROUP_5);
            assertFalse(a.groupMinimized);
            assertFalse(b.groupMinimized);
            flushEdt();
            assertFalse(WindowGroupManager.isBusy(manager));

            // A group is restored once per minimize: a second restore leaves the windows alone.
            a.setGroupMinimized(true);
            WindowGroupManager.restoreGroup(manager, WindowGroup.GROUP_5);
            // The flag set by hand survives, because the earlier restore already consumed the one
            // minimize.
            assertTrue(a.groupMinimized);

            // Moving a window to another group goes through the manager's group listener.
            a.groupListeners.get(0).groupChanged(a, WindowGroup.GROUP_5, WindowGroup.GROUP_NONE);
            // After a has left GROUP_5, b is removed, and both of b's listeners must be taken off.
            manager.removeWindow(b);
            assertEquals(0, b.getWindowStateListeners().length);
            assertTrue(b.groupListeners.isEmpty());
            assertFalse(a.grouped, "a window left alone in its group is no longer grouped");
        } finally {
            // a is still registered at this point, since only b was removed in the try block, so
            // it is removed here whatever the outcome.
            manager.removeWindow(a);
            // The guard checks for the state listener that addWindow attaches, so other is removed
            // only if it was ever added.
            if (other.getWindowStateListeners().length > 0) {
                manager.removeWindow(other);
            }
            a.dispose();
            b.dispose();
            other.dispose();
        }
    }
}
