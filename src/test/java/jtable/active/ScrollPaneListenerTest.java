/*
 * Puts a tracked 50-row table into scroll panes inside an undisplayed frame, on the event thread,
 * and records each row range the model receives. Entering a window must send a range, and
 * scrolling the enclosing pane must send more. Moving the table to another pane must stop the old
 * pane's scrolling from counting, and leaving the window must send -1 to -1.
 */
package jtable.active;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import jtable.active.IVisibilityTrackingTableModel.VisibilityTrackingMode;

/** A tracked table moving in and out of windows and scroll panes: rows resent, scrolling followed. */
class ScrollPaneListenerTest {

    /**
     * Every range the model is told, written as start-end, so -1 for both reads "-1--1".
     */
    private final List<String> ranges = new ArrayList<>();

    private class Table extends JTable implements Trackable {
        Table() {
            setModel(new Model());
            setRowHeight(20);
        }
        @Override public void updateVisibility(boolean refresh) { }
        @Override public TrackingStatus getTrackingStatus() { return TrackingStatus.REALTIME; }
    }

    private class Model extends DefaultTableModel implements VisibilityTracked {
        Model() { super(50, 1); }
        @Override public VisibilityTrackingMode getVisibilityMode() { return VisibilityTrackingMode.ROW_SUBSCRIPTION; }
        @Override public void setRowRange(JTable t, int start, int end, boolean refresh) { ranges.add(start + "-" + end); }
    }

    /**
     * Moves the vertical scroll bar model to value, with an extent of 100 in a range of 0 to 1000;
     * the tracker sees this as scrolling.
     */
    private static void scroll(JScrollPane pane, int value) {
        pane.getVerticalScrollBar().getModel().setRangeProperties(value, 100, 0, 1000, false);
    }

    @Test
    void attachingResendsTheRowsAndOnlyTheCurrentPaneIsFollowed() throws Exception {
        // Swing components are built and changed on the event dispatch thread, and invokeAndWait
        // rethrows an assertion failure from there wrapped, which fails the test.
        SwingUtilities.invokeAndWait(() -> {
            Table table = new Table();
            // Nothing keeps this tracker, so the ranges below can only arrive if it hooks itself
            // onto the table.
            new VisibilityTracker(table);
            JFrame frame = new JFrame();
            JPanel content = (JPanel) frame.getContentPane();
            JScrollPane first = new JScrollPane(), second = new JScrollPane();
            content.add(first);
            content.add(second);

            first.setViewportView(table);
            assertEquals(1, ranges.size(), "coming into a window resends the rows");
            scroll(first, 40);
            assertTrue(ranges.size() > 1, "scrolling the pane refreshes");

            second.setViewportView(table);
            int before = ranges.size();
            scroll(first, 80);
            assertEquals(before, ranges.size(), "the old pane is no longer listened to");
            scroll(second, 40);
            assertTrue(ranges.size() > before);

            content.remove(second);
            assertEquals("-1--1", ranges.get(ranges.size() - 1), "leaving the window untracks the rows");
            frame.dispose();
        });
    }
}
