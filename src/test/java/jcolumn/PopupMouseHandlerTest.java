/*
 * Opens a real frame holding a three-row table on the event dispatch thread before each test, and
 * closes the tooltip and the frame after it. Tests show a HyperLinkTooltip over the first cell,
 * dispatch synthetic mouse events to the table, and read the tooltip's showing state on the event
 * thread, polling where a hide is expected. The frame has to be made visible, so these tests need
 * a display.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A link tooltip shown over a table cell, and when the mouse makes it go away. */
class PopupMouseHandlerTest {

    private JFrame frame;
    private JTable table;

    @BeforeEach
    void open() throws Exception {
        // invokeAndWait blocks until the table and frame exist, so the test never sees unset
        // fields.
        SwingUtilities.invokeAndWait(() -> {
            table = new JTable(new Object[][] {{"AAPL", "1"}, {"IBM", "2"}, {"MSFT", "3"}}, new Object[] {"Symbol", "Qty"});
            frame = new JFrame();
            frame.add(new JScrollPane(table));
            frame.setSize(300, 200);
            frame.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Closing the tooltip first keeps a tooltip shown in one test from affecting the next.
            HyperLinkTooltip.close(null);
            frame.dispose();
        });
    }

    /**
     * Builds an event at the centre of the given row's first cell, shifted dx pixels to the right,
     * with no buttons or modifiers.
     */
    private MouseEvent at(int id, int row, int dx) {
        Rectangle cell = table.getCellRect(row, 0, false);
        Point p = new Point(cell.x + cell.width / 2 + dx, cell.y + cell.height / 2);
        return new MouseEvent(table, id, System.currentTimeMillis(), 0, p.x, p.y, 0, false);
    }

    /** Shows a tooltip on the first cell that would stay a minute, but hides 50 ms after a request. */
    private void showOnFirstCell() throws Exception {
        SwingUtilities.invokeAndWait(() -> HyperLinkTooltip.show(at(MouseEvent.MOUSE_MOVED, 0, 0),
                "Details", null, null, null, false, 60_000, 50, 0, false));
        assertTrue(showing());
    }

    private void send(MouseEvent e) throws Exception {
        SwingUtilities.invokeAndWait(() -> table.dispatchEvent(e));
    }

    /**
     * HyperLinkTooltip.isShowing is read on the event thread and passed back through an
     * AtomicBoolean.
     */
    private static boolean showing() throws Exception {
        AtomicBoolean b = new AtomicBoolean();
        SwingUtilities.invokeAndWait(() -> b.set(HyperLinkTooltip.isShowing()));
        return b.get();
    }

    /**
     * Polls every 20 ms until the tooltip is hidden or the time runs out. Three seconds is far
     * longer than the 50 ms hide delay the tests use.
     */
    private static boolean hiddenWithin(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (!showing()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    void tooltipStaysWhileTheMouseIsInItsCellAndHidesInAnotherCell() throws Exception {
        showOnFirstCell();
        send(at(MouseEvent.MOUSE_MOVED, 0, 10));
        // Waiting 300 ms, well past the 50 ms hide delay, means a hide started by this move would
        // already have happened.
        Thread.sleep(300);
        assertTrue(showing(), "moving inside the same cell keeps the tooltip");

        send(at(MouseEvent.MOUSE_MOVED, 1, 0));
        assertTrue(hiddenWithin(3000), "another cell hides it after the hide delay");
    }

    @Test
    void leavingTheTableHidesTheTooltip() throws Exception {
        showOnFirstCell();
        send(at(MouseEvent.MOUSE_EXITED, 0, 0));
        assertTrue(hiddenWithin(3000));
        assertFalse(showing());
    }
}
