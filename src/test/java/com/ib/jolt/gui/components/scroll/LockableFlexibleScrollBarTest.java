/*
 * Builds lockable scroll bars on the event dispatch thread and finds the lock as the first JLabel
 * in the bar's component tree. A click on the lock is expected to flip the locked state, swap its
 * icon, and fire PROPERTY_LOCKED with the old and new state. setLocked with the current state
 * should fire nothing. update is then checked for how it splits the given length between the lock
 * and the content, for both a horizontal and a vertical bar.
 */
package com.ib.jolt.gui.components.scroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The lock beside a chart scroll bar: a click toggles the lock and tells listeners, and the bar sizes its parts. */
class LockableFlexibleScrollBarTest {

    /**
     * Depth-first search that returns the first JLabel found; it skips containers with no children
     * and returns null when there is no label.
     */
    private static JLabel lockOf(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) return (JLabel) child;
            if (child instanceof Container && ((Container) child).getComponentCount() > 0) {
                JLabel found = lockOf((Container) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void aClickOnTheLockTogglesItAndFiresTheChange() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            LockableFlexibleScrollBar bar = new LockableFlexibleScrollBar(new JPanel(), false, new PlainScrollBarIcons());
            List<String> heard = new ArrayList<>();
            bar.addPropertyChangeListener(LockableFlexibleScrollBar.PROPERTY_LOCKED, e -> heard.add(e.getOldValue() + "->" + e.getNewValue()));
            JLabel lock = lockOf(bar);
            Object unlockedIcon = lock.getIcon();
            // A left click at (2, 2) is dispatched straight to the label, just as its mouse
            // listener would receive it.
            lock.dispatchEvent(new MouseEvent(lock, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            assertTrue(bar.isLocked());
            assertNotSame(unlockedIcon, lock.getIcon());
            // The bar is already locked, so this call should fire no event; the heard list later
            // holds only the two clicks.
            bar.setLocked(true);
            // Set while locked; the tooltip is expected to show this text once the next click
            // unlocks the bar.
            bar.setUnlockedToolTipText("unlocked");
            lock.dispatchEvent(new MouseEvent(lock, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            assertFalse(bar.isLocked());
            assertEquals(List.of("false->true", "true->false"), heard, "setting the same state fires nothing");
            assertEquals("unlocked", lock.getToolTipText());
        });
    }

    @Test
    void updateGivesTheSpacerTheLeadAndTheContentTheRest() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JPanel content = new JPanel();
            LockableFlexibleScrollBar bar = new LockableFlexibleScrollBar(content, false, new PlainScrollBarIcons());
            Dimension lock = lockOf(bar).getMinimumSize();
            // Width 200 is expected to leave the content 200 minus the lock's minimum width, at
            // the lock's minimum height.
            bar.update(40, 7, 200, 9);
            assertEquals(new Dimension(200 - lock.width, lock.height), content.getSize());
            // A width equal to the lock's own leaves no room, and the content is expected to keep
            // its earlier size.
            bar.update(40, 7, lock.width, 9);
            assertEquals(new Dimension(200 - lock.width, lock.height), content.getSize(), "no room leaves the content as it was");

            JPanel upright = new JPanel();
            LockableFlexibleScrollBar vertical = new LockableFlexibleScrollBar(upright, true, new PlainScrollBarIcons());
            Dimension vlock = lockOf(vertical).getMinimumSize();
            // For the vertical bar the fourth argument is the length that is split: the content
            // gets 150 minus the lock's minimum height, at the lock's minimum width.
            vertical.update(3, 30, 5, 150);
            assertEquals(new Dimension(vlock.width, 150 - vlock.height), upright.getSize());
        });
    }
}
