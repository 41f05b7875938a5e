package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Hover state over a component's first region: it follows the mouse, and the component is repainted only when the state changes. */
class MouseHoverTrackerTest {

    /** A panel that counts the repaints asked of it. */
    private static final class CountingPanel extends JPanel {
        int repaints;

        @Override
        public void repaint(long tm, int x, int y, int width, int height) {
            repaints++;
        }
    }

    private final CountingPanel panel = new CountingPanel();
    private final Rectangle hot = new Rectangle(10, 10, 20, 20);
    private final MouseHoverTracker tracker = new MouseHoverTracker(panel, index -> index == 0 ? hot : new Rectangle(0, 0, 100, 100));

    private void mouse(int id, int x, int y) {
        panel.dispatchEvent(new MouseEvent(panel, id, 0L, 0, x, y, 0, false));
    }

    @Test
    void movingInAndOutOfTheFirstRegionRepaintsOnlyOnChange() {
        panel.setSize(100, 100);
        panel.repaints = 0;
        mouse(MouseEvent.MOUSE_MOVED, 50, 50); // outside: nothing changes
        assertFalse(tracker.isInside());
        assertEquals(0, panel.repaints);
        mouse(MouseEvent.MOUSE_MOVED, 15, 15);
        assertTrue(tracker.isInside());
        assertEquals(1, panel.repaints);
        mouse(MouseEvent.MOUSE_DRAGGED, 20, 20); // still inside
        assertEquals(1, panel.repaints);
        mouse(MouseEvent.MOUSE_MOVED, 60, 60);
        assertFalse(tracker.isInside());
        assertEquals(2, panel.repaints);
    }

    @Test
    void leavingTheComponentClearsTheHoverOnce() {
        panel.setSize(100, 100);
        panel.repaints = 0;
        mouse(MouseEvent.MOUSE_ENTERED, 12, 12); // entering straight into the region
        assertTrue(tracker.isInside());
        assertEquals(1, panel.repaints);
        mouse(MouseEvent.MOUSE_EXITED, 12, 12); // the exit point is not looked at
        assertFalse(tracker.isInside());
        assertEquals(2, panel.repaints);
        mouse(MouseEvent.MOUSE_EXITED, 12, 12); // already out
        assertEquals(2, panel.repaints);
    }
}
