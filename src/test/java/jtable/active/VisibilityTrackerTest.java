/*
 * Drives a VisibilityTracker and a CompositeTracker over tables of 20-pixel rows. It records, by
 * table name, the first and last row each model is told, with ! added when a refresh is asked for.
 * A table in a 100-pixel view reports the rows in view, a table outside a window gets -1 to -1,
 * and one in DISABLED mode gets nothing.
 */
package jtable.active;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import jtable.active.IVisibilityTrackingTableModel.VisibilityTrackingMode;

/** Telling a table model which of its rows are scrolled into view. */
class VisibilityTrackerTest {

    private final List<String> ranges = new ArrayList<>();

    private class Table extends JTable implements Trackable {
        Table(String name, int rows, VisibilityTrackingMode mode) {
            setModel(new Model(rows, mode));
            setName(name);
            setRowHeight(20);
        }
        @Override public void updateVisibility(boolean refresh) { }
        @Override public TrackingStatus getTrackingStatus() { return TrackingStatus.REALTIME; }
    }

    private class Model extends DefaultTableModel implements VisibilityTracked {
        private final VisibilityTrackingMode mode;
        Model(int rows, VisibilityTrackingMode mode) { super(rows, 1); this.mode = mode; }
        @Override public VisibilityTrackingMode getVisibilityMode() { return mode; }
        @Override public void setRowRange(JTable t, int start, int end, boolean refresh) {
            ranges.add(t.getName() + ":" + start + "-" + end + (refresh ? "!" : ""));
        }
    }

    /**
     * Lays the scroll pane out by hand inside an undisplayed frame and scrolls its view down y
     * pixels, so the visible rows follow from y and the row height.
     */
    private Table shown(String name, int rows, int y) {
        Table table = new Table(name, rows, VisibilityTrackingMode.ROW_SUBSCRIPTION);
        JScrollPane scroll = new JScrollPane(table);
        new JFrame().getContentPane().add(scroll);
        scroll.setBounds(0, 0, 200, 104); // a 100 pixel high view
        scroll.doLayout(); // validate() needs a displayable window
        scroll.getViewport().doLayout();
        scroll.getViewport().setViewPosition(new Point(0, y));
        return table;
    }

    @Test
    void theModelHearsTheRowsInTheViewport() {
        // From y 40, the view covers pixels 40 to 139, that is rows 40/20 = 2 through 139/20 = 6;
        // refresh true adds the !.
        new VisibilityTracker(shown("t", 50, 40)).refresh(true);
        // Three rows end at pixel 60, so the range stops at row 2 rather than at the view's bottom
        // row 4.
        new VisibilityTracker(shown("short", 3, 0)).refresh(false); // room below the last row
        assertEquals(List.of("t:2-6!", "short:0-2"), ranges);
    }

    @Test
    void tablesOutsideAWindowOrWithoutTrackingAreNotTracked() {
        new VisibilityTracker(new Table("loose", 5, VisibilityTrackingMode.ROW_SUBSCRIPTION)).refresh(false);
        new VisibilityTracker(new Table("off", 5, VisibilityTrackingMode.DISABLED)).refresh(true);
        assertEquals(List.of("loose:-1--1"), ranges);
    }

    @Test
    void aCompositeTrackerUpdatesItsTablesInRegistrationOrderUntilRemoved() {
        CompositeTracker all = new CompositeTracker();
        Table a = shown("a", 50, 0);
        Table b = shown("b", 3, 0);
        // b is registered before a and reports first, so updates follow registration order; after
        // b is removed, only a reports.
        all.register(b, new VisibilityTracker(b));
        all.register(a, new VisibilityTracker(a));
        all.refresh(false);
        all.removeAndDestroy(b);
        all.refresh(false);
        assertEquals(List.of("b:0-2", "a:0-4", "a:0-4"), ranges);
        all.destroy();
    }
}
