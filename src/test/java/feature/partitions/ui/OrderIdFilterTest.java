/*
 * Checks OrderIdFilter, built with a null first argument and one order's id. It is tried against
 * leaf rows showing that order, another order, or no order. Only the first is accepted; a row
 * without an order and a null row are both rejected without throwing.
 */
package feature.partitions.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jcolumn.Layout;
import jfix.ColumnFilter;

/** Finding the order row of a partition page for an order id: only order rows showing that order match. */
class OrderIdFilterTest {

    private static final Contract2 CONTRACT = new Contract2(5150, "XYZ", ColumnFilter.STOCK, "SMART", "USD");
    private final PartitionTableModel page = new PartitionTableModel((Layout) null) { };

    @Test
    void onlyTheLeafRowOfTheOrderWithTheIdMatches() {
        Order order = new Order(CONTRACT, "U1");
        // A second order for the same contract and account, so only the id tells the two apart.
        Order other = new Order(CONTRACT, "U1");
        OrderIdFilter filter = new OrderIdFilter(null, order.getId());
        assertTrue(filter.accept(new LeafPartitionRow(page, order, CONTRACT)));
        assertFalse(filter.accept(new LeafPartitionRow(page, other, CONTRACT)));
        assertFalse(filter.accept(new LeafPartitionRow(page, null, CONTRACT)));
        assertFalse(filter.accept(null));
    }
}
