/*
 * Tests LayoutLink, which joins two layouts so that a refresh of one copies its columns to the
 * other on the Swing event thread. Each layout starts with one DummyColumn of its own id, and
 * findColumn checks which ids arrived. The link is reachable through getLink on the layouts.
 * destroy clears it and stops copying, and LayoutChangeHandler ends the link when either linked
 * layout is passed to customizeExtra. Each test ends the links it makes, by destroy or through the
 * handler, so no copying carries over into later tests.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Two layouts linked so that a change in either is copied to the other. */
class LayoutLinkTest {

    /**
     * An empty task run with invokeAndWait returns only after the tasks queued before it, so any
     * copy the link posted from refresh has run.
     */
    private static void drainSwing() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static Layout layoutWith(String name, int id) {
        Layout layout = new Layout(name);
        layout.getColumns().add(new DummyColumn(id, 40, ColumnSpec.SEPARATOR));
        return layout;
    }

    @Test
    void aColumnAddedToEitherLayoutIsCopiedToTheOther() throws Exception {
        Layout a = layoutWith("a", 9001);
        Layout b = layoutWith("b", 9002);
        LayoutLink link = new LayoutLink(a, b);
        try {
            // Layouts change on the event thread, where the link's queued copy runs too.
            SwingUtilities.invokeAndWait(() -> {
                a.getTickerColumns().add(new DummyColumn(9003, 40, ColumnSpec.SEPARATOR));
                a.refresh();
            });
            drainSwing();
            assertNotNull(b.findColumn(9001));
            assertNotNull(b.findColumn(9003));
            // b's own column 9002 is gone, so the copy replaces b's columns with a's instead of
            // merging them.
            assertNull(b.findColumn(9002));

            SwingUtilities.invokeAndWait(() -> {
                b.getOrderColumns().add(new DummyColumn(9004, 40, ColumnSpec.SEPARATOR));
                b.refresh();
            });
            drainSwing();
            assertNotNull(a.findColumn(9004));
            // a's getLink returns this very link object, showing the link is recorded on the
            // layout.
            assertSame(link, a.getLink());
        } finally {
            link.destroy();
        }
    }

    @Test
    void destroyedLinkCopiesNothingAndLeavesBothLayouts() throws Exception {
        Layout a = layoutWith("a", 9011);
        Layout b = layoutWith("b", 9012);
        LayoutLink link = new LayoutLink(a, b);
        link.destroy();

        // This change happens after destroy, so nothing carries column 9013 over to b.
        a.getTickerColumns().add(new DummyColumn(9013, 40, ColumnSpec.SEPARATOR));
        a.refresh();
        drainSwing();
        assertNull(b.findColumn(9013));
        assertNull(a.getLink());
        assertNull(b.getLink());
    }

    @Test
    void removingEitherLayoutFromTheManagerEndsTheLink() {
        Layout a = layoutWith("a", 9021);
        Layout b = layoutWith("b", 9022);
        Layout other = layoutWith("c", 9023);
        LayoutLink link = new LayoutLink(a, b);
        LayoutChangeHandler handler = new LayoutChangeHandler(link);

        // A layout that is not part of the link leaves it in place.
        handler.customizeExtra(other);
        assertSame(link, b.getLink());

        // Passing b, one of the linked layouts, clears the link from both sides.
        handler.customizeExtra(b);
        assertNull(a.getLink());
        assertNull(b.getLink());
    }

    @Test
    void flexibleColumnsFollowTheSourceOrAreResetWhenItHasNone() throws Exception {
        // On the event thread, so no copy the link queued runs between the steps.
        SwingUtilities.invokeAndWait(LayoutLinkTest::copyOrResetFlexibleColumns);
    }

    /**
     * copyFlexibleColumns is called directly. With a's flexible columns prepared, b takes a's
     * column 9031 and loses its own 9032. With a source that has none prepared, b's flexible
     * columns become null while b keeps the columns it already shows, 9031 among them.
     */
    private static void copyOrResetFlexibleColumns() {
        Layout a = layoutWith("a", 9031);
        Layout b = layoutWith("b", 9032);
        LayoutLink link = new LayoutLink(a, b);
        try {
            a.prepareFlexibleColumns();
            link.copyFlexibleColumns(a, b);
            assertNotNull(b.getColumns().findById(9031));
            assertFalse(b.getColumns().findById(9032) != null);

            Layout none = layoutWith("none", 9033);
            b.prepareFlexibleColumns();
            link.copyFlexibleColumns(none, b);
            assertNull(b.getFlexibleColumns());
            assertTrue(b.getColumns().findById(9031) != null);
        } finally {
            link.destroy();
        }
    }
}
