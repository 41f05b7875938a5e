package tordenex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Refreshing a basket page: the rows are redrawn, the status reset and the selected orders selected again. */
class BasketRefreshTaskTest {

    private static BasketContext page(int... orderIds) throws Exception {
        BasketContext[] page = new BasketContext[1];
        SwingUtilities.invokeAndWait(() -> {
            page[0] = new BasketContext();
            for (int id : orderIds) {
                page[0].addOrder(id, new BasketHandler(true));
            }
        });
        return page[0];
    }

    private static int[] refreshAfter(BasketContext page, Runnable beforeRedraw) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            page.refresh();
            beforeRedraw.run();
        });
        SwingUtilities.invokeAndWait(() -> { }); // the redraw queued by refresh
        return BasketContext.getViewTable(page).getSelectedRows();
    }

    @Test
    void theOrdersSelectedBeforeARefreshAreSelectedAfterIt() throws Exception {
        BasketContext page = page(10, 11, 12);
        JTable table = BasketContext.getViewTable(page);
        SwingUtilities.invokeAndWait(() -> {
            table.addRowSelectionInterval(0, 0);
            table.addRowSelectionInterval(2, 2);
        });
        assertArrayEquals(new int[] {0, 2}, refreshAfter(page, () -> { }));
        assertEquals(BasketStatus.DEFAULT, page.getStatus());
        assertFalse(page.isModified());
        assertFalse(page.isRefreshing());
    }

    @Test
    void rowsRemovedOrAnOrderIdZeroDoNotDisturbTheReselection() throws Exception {
        BasketContext page = page(10, 11, 12);
        JTable table = BasketContext.getViewTable(page);
        SwingUtilities.invokeAndWait(() -> table.selectAll());
        // two orders go away before the redraw runs: the one left stays selected
        assertArrayEquals(new int[] {0}, refreshAfter(page, () -> page.removeOrders(10, 12)));

        BasketContext other = page(5, 0);
        JTable otherTable = BasketContext.getViewTable(other);
        SwingUtilities.invokeAndWait(() -> otherTable.addRowSelectionInterval(0, 0));
        assertArrayEquals(new int[] {0}, refreshAfter(other, () -> { }), "order 0 was not selected");
    }
}
