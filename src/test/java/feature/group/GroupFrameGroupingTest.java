/*
 * Opens real GroupFrames in window groups and checks that the shared WindowGroupManager tracks
 * membership and minimizes a group's frames together. A frame counts as grouped only while another
 * open frame shares its group. Moving a frame into a group, or disposing it, changes what the
 * other frames report. Minimizing a group iconifies its frames and leaves frames of other groups
 * alone.
 */
package feature.group;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.WindowGroup;

/** Group frames take part in the window group manager's minimizing of a group. */
class GroupFrameGroupingTest {

    /**
     * Every frame a test opens, so close can dispose them all after the test.
     */
    private final List<GroupFrame> frames = new ArrayList<>();

    private GroupFrame open(WindowGroup group) {
        GroupFrame frame = new GroupFrame(null, "frame", group);
        frames.add(frame);
        return frame;
    }

    @AfterEach
    void close() throws Exception {
        // Disposes every frame on the event thread; a disposed frame leaves the manager, so the
        // next test starts without these frames.
        SwingUtilities.invokeAndWait(() -> frames.forEach(GroupFrame::dispose));
    }

    @Test
    void minimizingAGroupIconifiesItsFrames() throws Exception {
        GroupFrame a = open(WindowGroup.GROUP_7);
        GroupFrame b = open(WindowGroup.GROUP_NONE);
        GroupFrame other = open(WindowGroup.GROUP_4);
        // It is the only frame in GROUP_7, and b starts in GROUP_NONE.
        assertFalse(a.isGrouped(), "alone in its group");
        // Moving b into GROUP_7 is enough for the manager to mark both a and b as grouped.
        b.setWindowGroup(WindowGroup.GROUP_7);
        assertTrue(a.isGrouped(), "the manager heard b join a's group");
        assertTrue(b.isGrouped());
        assertFalse(other.isGrouped());

        SwingUtilities.invokeAndWait(() -> WindowGroupManager.getInstance().minimizeGroup(WindowGroup.GROUP_7));
        // An empty task queued after the minimize waits for the events it posted, so the state
        // checks below see their result.
        SwingUtilities.invokeAndWait(() -> { });

        // Masks out the ICONIFIED bit, because the extended state can hold other bits alongside
        // it.
        assertEquals(Frame.ICONIFIED, a.getExtendedState() & Frame.ICONIFIED);
        assertEquals(Frame.ICONIFIED, b.getExtendedState() & Frame.ICONIFIED);
        assertTrue(a.isGroupMinimized());
        assertEquals(0, other.getExtendedState() & Frame.ICONIFIED);

        // A closed frame leaves the manager: the other frame of its group is alone again.
        SwingUtilities.invokeAndWait(b::dispose);
        assertFalse(a.isGrouped());
    }
}
