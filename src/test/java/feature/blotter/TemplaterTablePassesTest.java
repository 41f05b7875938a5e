/*
 * Checks TemplaterTable.passes, which decides whether an OrderRow takes part for a WhichOrders
 * scope. The row helper builds a row from an order in a given status, selected or not. SUBMITTED
 * stands for a working order and FILLED for a finished one.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;
import trader.order.UpdatePricesParameters.WhichOrders;

/** Which blotter rows an "update prices" run touches for the chosen order scope. */
class TemplaterTablePassesTest {

    /**
     * Every row shares one contract, and only status and selection vary, so the scope alone
     * decides each outcome.
     */
    private static OrderRow row(Order.Status status, boolean selected) {
        Order order = new Order(new Contract2(4410, "TPT", ColumnFilter.STOCK, "SMART", "USD"));
        order.setStatus(status, null);
        OrderRow row = new OrderRow(order);
        if (selected) {
            row.select();
        }
        return row;
    }

    @Test
    void eachScopePassesItsRows() {
        OrderRow working = row(Order.Status.SUBMITTED, false);
        OrderRow picked = row(Order.Status.SUBMITTED, true);
        OrderRow done = row(Order.Status.FILLED, false);
        // The all-orders scope passes even a filled row that is not selected.
        assertTrue(TemplaterTable.passes(done, WhichOrders.ALL_ORDERS));
        assertTrue(TemplaterTable.passes(picked, WhichOrders.SELECTED_ORDERS_ONLY));
        assertFalse(TemplaterTable.passes(working, WhichOrders.SELECTED_ORDERS_ONLY));
        // Active passes the submitted row but not the filled one; inactive is the reverse.
        assertTrue(TemplaterTable.passes(working, WhichOrders.ACTIVE_ORDERS_ONLY));
        assertFalse(TemplaterTable.passes(done, WhichOrders.ACTIVE_ORDERS_ONLY));
        assertTrue(TemplaterTable.passes(done, WhichOrders.INACTIVE_ORDERS_ONLY));
        assertFalse(TemplaterTable.passes(working, WhichOrders.INACTIVE_ORDERS_ONLY));
    }

    @Test
    void noScopeMeansSelectedRowsOnly() {
        // A null scope falls back to the selection check alone.
        assertTrue(TemplaterTable.passes(row(Order.Status.SUBMITTED, true), null));
        assertFalse(TemplaterTable.passes(row(Order.Status.SUBMITTED, false), null));
    }
}
