/*
 * Checks how PartitionTableModel expands and collapses a row, and how PartitionRowState opens a
 * row for a calculation and closes it afterwards. The fixture is an account row with one order row
 * as its child, and the visible row count shows whether that child is shown. Every test runs its
 * steps on the Swing event thread through onEdt.
 */
package feature.partitions.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.partitions.Position;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jclient.Order;
import jcolumn.Layout;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** Expanding and collapsing a partition row from its icon, and opening it for a calculation. */
class PartitionRowStateTest {

    private static final Contract2 CONTRACT = new Contract2(5150, "XYZ", ColumnFilter.STOCK, "SMART", "USD");
    private final PartitionTableModel page = new PartitionTableModel((Layout) null) { };
    /**
     * JUnit makes a new test instance per test method by default, so each test starts with fresh
     * rows.
     */
    private final AccountRow parent = new AccountRow(page, new Position(new AccountSpec("U1"), 5150, CONTRACT));

    /**
     * Puts the account row at the top level and the order row under it; the child starts hidden,
     * so the table counts one row.
     */
    private void addOrderRow() {
        page.getRows().addRow(parent);
        page.getRows().addChild(parent, new LeafPartitionRow(page, new Order(CONTRACT, "U1"), CONTRACT));
    }

    /** The rows are rebuilt on the event thread only, as in the running program. */
    private static void onEdt(Runnable body) throws Exception {
        javax.swing.SwingUtilities.invokeAndWait(body);
    }

    @Test
    void anIconClickCollapsesAndExpandsTheRow() throws Exception {
        // The body lives in iconClicks and runs on the event thread through onEdt.
        onEdt(this::iconClicks);
    }

    private void iconClicks() {
        addOrderRow();
        assertEquals(1, page.getRowCount());
        // The click has to update both the table's tree and the row's own state, and the count
        // rises from 1 to 2 as the child shows.
        page.onIconClick(parent);
        assertTrue(page.getRows().isExpanded(parent));
        assertTrue(parent.getState().isExpanded());
        assertEquals(2, page.getRowCount());
        // A second click collapses both back, and the count returns to 1.
        page.onIconClick(parent);
        assertFalse(page.getRows().isExpanded(parent));
        assertFalse(parent.getState().isExpanded());
        assertEquals(1, page.getRowCount());
    }

    @Test
    void aDisabledRowIgnoresTheClick() throws Exception {
        onEdt(() -> {
            LeafPartitionRow leaf = new LeafPartitionRow(page, new Order(CONTRACT, "U1"), CONTRACT);
            page.getRows().addRow(leaf);
            page.getRows().addChild(leaf, new LeafPartitionRow(page, new Order(CONTRACT, "U1"), CONTRACT));
            // A leaf order row is not toggleable, so clicking its icon leaves it collapsed even
            // though it has a child.
            page.onIconClick(leaf);
            assertFalse(page.getRows().isExpanded(leaf));
            assertFalse(PartitionRowState.isToggleable(leaf));
        });
    }

    @Test
    void aCalculationOpensACollapsedRowAndRestoreClosesItAgain() throws Exception {
        onEdt(() -> {
            addOrderRow();
            PartitionRowState state = parent.getState();
            // apply opens a collapsed row, and restore closes it again because it was closed
            // before apply.
            state.apply(page, parent);
            assertTrue(page.getRows().isExpanded(parent));
            state.restore(page, parent);
            assertFalse(page.getRows().isExpanded(parent));
            // Opened before apply, the row stays open after restore, so restore returns the row to
            // how it was before apply rather than always collapsing it.
            page.getRows().setExpanded(parent, true);
            state.apply(page, parent);
            state.restore(page, parent);
            assertTrue(page.getRows().isExpanded(parent), "a row open before stays open");
        });
    }
}
