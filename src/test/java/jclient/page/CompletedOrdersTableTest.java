/*
 * Checks CompletedOrdersTable. insertOrder adds one CompletedOrderRow per distinct nonzero order
 * id, and getLayoutRules appends the COMPLETED rule for a row whose order another order names as
 * its parent. Each test builds its own table on a fresh Layout. The order helper gives every order
 * the same stock contract, so orders differ only by id.
 */
package jclient.page;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import jclient.CompletedOrderRow;
import jclient.Contract2;
import jclient.Order;
import jcolumn.Layout;
import jfix.ColumnFilter;
import trader.common.layoutrule.LayoutRules;

/** The completed orders blotter: each completed order gets one row, and rows of orders with an attached order are styled as completed. */
class CompletedOrdersTableTest {

    private static Order order(long id) {
        Order o = new Order(new Contract2(265598, "AAPL", ColumnFilter.STOCKS, "SMART", "USD"));
        o.setOrderId(id);
        return o;
    }

    @Test
    void anOrderIsAddedOnceAndTheInsertIsAnnounced() {
        CompletedOrdersTable table = new CompletedOrdersTable(new Layout("completed"));
        List<Integer> inserted = new ArrayList<>();
        // Records the first row of each INSERT event, so the test can check which row index was
        // announced.
        table.addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.INSERT) {
                inserted.add(e.getFirstRow());
            }
        });

        table.insertOrder(order(11));
        table.insertOrder(order(12));
        // Inserting id 11 again and inserting id 0 both leave the table alone. Two rows remain,
        // ids 11 and 12, in insertion order.
        table.insertOrder(order(11));
        table.insertOrder(order(0));

        assertEquals(2, table.getRowCount());
        assertEquals(12, table.getRow(1).getOrder().getOrderId());
        assertTrue(table.getRow(1) instanceof CompletedOrderRow);
        // Rows are zero-based, so the second order sits at index 1, and that index must be among
        // the announced inserts.
        assertTrue(inserted.contains(1), "the new last row is announced");
    }

    @Test
    void rowsWithAnAttachedOrderGetTheCompletedRule() {
        CompletedOrdersTable table = new CompletedOrdersTable(new Layout("completed"));
        table.insertOrder(order(21));
        // Rule count for a row with no attached order, used as the baseline below.
        int plain = table.getLayoutRules(table.getRow(0)).size();
        assertFalse(table.getLayoutRules(table.getRow(0)).contains(LayoutRules.COMPLETED));

        Order parent = order(22);
        // The child order is never added to the table. Calling setParent on it is enough for the
        // parent's row to count as having an attached order.
        order(23).setParent(parent);
        table.addRow(new CompletedOrderRow(table, parent, null));
        List<trader.common.layoutrule.LayoutRule> rules = table.getLayoutRules(table.getRow(1));
        assertEquals(plain + 1, rules.size());
        // COMPLETED is appended after the plain rules, so it sits at index plain, one past the
        // baseline list.
        assertEquals(LayoutRules.COMPLETED, rules.get(plain));
    }
}
