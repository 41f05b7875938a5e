/*
 * Checks what happens when the details query for a table row is answered. The row's change
 * listeners fire once on the event thread and its id leaves the pending set, while other pending
 * ids stay.
 */
package feature.company;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;
import jfix.ColumnFilter;

/** The answer to a row's details query: on the event thread the row is refreshed and may be queried again. */
class PendingRemovalTaskTest {

    @Test
    void answeredRowIsRefreshedAndLeavesThePendingSet() throws Exception {
        PendingRemovals removals = new PendingRemovals();
        OrderRow row = new OrderRow();
        OrderRow other = new OrderRow();
        List<TableRow> refreshed = new ArrayList<>();
        row.addChangeListener(refreshed::add);
        // Both rows are marked pending by hand; only the answered one should be removed.
        PendingRemovals.getPendingRows(removals).add(row.getRowId());
        PendingRemovals.getPendingRows(removals).add(other.getRowId());

        Contract2 resolved = new Contract2(978_001, "ZQR", ColumnFilter.STOCK, "SMART", "USD");
        new RowOwner(removals, row, Contract2.EMPTY).accept(resolved);
        // The refresh is posted to the Swing event thread, and an empty invokeAndWait returns once
        // that queued work has run.
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(List.of(row), refreshed);
        assertFalse(PendingRemovals.getPendingRows(removals).contains(row.getRowId()));
        assertTrue(PendingRemovals.getPendingRows(removals).contains(other.getRowId()), "other rows stay pending");
    }
}
