package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The allocations table's hover cursor: a hand over the clickable area, the original cursor back outside it. */
class CursorHoverListenerTest {

    private static final Cursor HAND = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    private static final Cursor TEXT = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);

    private static void move(JPanel panel, int x) {
        panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0L, 0, x, 5, 0, false));
    }

    @Test
    void theHandShowsInsideTheAreaAndTheOwnCursorComesBackOutside() throws Exception {
        Cursor[] seen = new Cursor[4];
        SwingUtilities.invokeAndWait(() -> {
            JPanel panel = new JPanel();
            panel.setCursor(TEXT);
            AllocationsPanel.installHoverCursor(panel, HAND, (Predicate<MouseEvent>) e -> e.getX() < 10);
            move(panel, 5);
            seen[0] = panel.getCursor();
            move(panel, 7);
            move(panel, 20);
            seen[1] = panel.getCursor();
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            move(panel, 30);
            seen[2] = panel.getCursor();
            move(panel, 3);
            move(panel, 40);
            seen[3] = panel.getCursor();
        });
        assertEquals(HAND, seen[0]);
        assertEquals(TEXT, seen[1], "staying inside must not save the hand as the original");
        assertEquals(Cursor.WAIT_CURSOR, seen[2].getType(), "moves outside leave the cursor alone");
        assertEquals(Cursor.WAIT_CURSOR, seen[3].getType(), "each entry saves the cursor it finds");
    }
}
