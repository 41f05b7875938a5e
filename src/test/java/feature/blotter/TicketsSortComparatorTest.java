/*
 * Checks how the tickets table turns a sort picked on its page sorter into a TicketSortInfo
 * request, and how a server sort set on that info shows in the sorter. withTable builds a blotter
 * context on the event thread and hands each check the table, its sorter and its sort target.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.blotter.columns.BlotterCrossTypeColumn;
import javax.swing.SwingUtilities;
import jcolumn.sort.ColumnSortModel;
import org.junit.jupiter.api.Test;

/** The tickets table asks the server for the sort the user picks, and shows the server's own sort as it is. */
class TicketsSortComparatorTest {

    /**
     * Lets each test write its checks as a lambda over the three objects withTable builds.
     */
    private interface TableCheck {
        void check(TicketsTable table, ColumnSortModel sorter, TicketSortInfo sort);
    }

    /**
     * The whole body runs inside invokeAndWait, so the Swing objects are made and read on the
     * event thread.
     */
    private static void withTable(TableCheck check) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BlotterContext2 tickets = new BlotterContext2(new BlotterModel(new BlotterContent()), null, null, null, false);
            TicketsTable table = tickets.getTable();
            check.check(table, (ColumnSortModel) table.pageSorter(), TicketsTable.sortTarget(table));
        });
    }

    @Test
    void aPickedColumnIsRequestedAndNoColumnAsksAscendingUnsorted() throws Exception {
        withTable((table, sorter, sort) -> {
            BlotterCrossTypeColumn column = new BlotterCrossTypeColumn();
            // Passing false to setSort yields a descending COLUMN request on the column's id.
            sorter.setSort(column, false);
            assertEquals(TicketSortType.COLUMN, sort.getTicketSortType());
            assertEquals(column.id(), sort.getSortColId());
            assertTrue(sort.isSortDescending());
            // Clearing the sort sends column id -1.
            sorter.setSort(null, false);
            assertEquals(-1, sort.getSortColId());
            assertFalse(sort.isSortDescending(), "unsorted asks ascending");
        });
    }

    @Test
    void aServerSortReportsItsColumnDescendingAtFullWeight() throws Exception {
        withTable((table, sorter, sort) -> {
            BlotterCrossTypeColumn column = new BlotterCrossTypeColumn();
            sorter.setSort(column, true);
            // A PRIMARY request set on the sort info overrides the ascending sort picked just
            // before: the sorter then reads descending at weight 1.0.
            sort.requestSort(TicketSortType.PRIMARY, TicketSortType.PRIMARY.columnId(), true);
            assertFalse(sorter.isAscending());
            assertEquals(1.0F, sorter.sortWeight());
            assertFalse(sorter.isSortedBy(column, null), "the locally picked column is not the server's");
        });
    }
}
