/*
 * Checks the differential column, which shows quantity times limit price times contract multiplier
 * as a whole number with digit grouping. The cell is an empty string when there is no order or the
 * limit is NaN. The comparator is built once per column and orders by that value ascending;
 * order-less rows go last and compare equal to each other.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The differential column: the order's value shown as a number, empty without an order or a price, and its sort, smallest first. */
class DifferentialColumnTest {

    private static int conid = 9630;

    /**
     * Builds a FUT contract with the given multiplier; the price becomes the order's limit.
     */
    private static OrderRow order(int quantity, double price, double multiplier) {
        Contract2 c = new Contract2(conid++, "AAA", ColumnFilter.FUT, "SMART", "USD");
        c.setMultiplier(multiplier);
        Order o = new Order(c, "U100");
        o.setQuantity(quantity);
        o.setLimitPrice(price);
        return new OrderRow(o);
    }

    @Test
    void cellShowsTheOrderValueAndIsEmptyWithoutOne() {
        DifferentialColumn column = new DifferentialColumn();
        // 100 * 12.5 * 1 = 1250, shown "1,250"; the next line gives 2 * 30 * 50 = 3000.
        assertEquals("1,250", column.extractValue(order(100, 12.5, 1)));
        assertEquals("3,000", column.extractValue(order(2, 30, 50)));
        assertEquals("", column.extractValue(new OrderRow())); // no order
        assertEquals("", column.extractValue(order(100, Double.NaN, 1))); // no price: no value
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Test
    void rowsSortByValueSmallestFirstWithRowsWithoutAnOrderLast() {
        DifferentialColumn column = new DifferentialColumn();
        Comparator order = column.comparatorFor(null);
        assertSame(order, column.comparatorFor(null)); // built once
        // Values: small 10 * 5 * 1 = 50, middle 100 * 5 * 1 = 500, large 10 * 5 * 100 = 5000.
        OrderRow small = order(10, 5, 1);
        OrderRow large = order(10, 5, 100);
        OrderRow middle = order(100, 5, 1);
        OrderRow none = new OrderRow();
        List<OrderRow> rows = new ArrayList<>(Arrays.asList(none, large, small, middle));
        rows.sort(order);
        assertEquals(List.of(small, middle, large, none), rows);
        // Two rows without an order compare as equal.
        assertEquals(0, order.compare(none, new OrderRow()));
    }
}
