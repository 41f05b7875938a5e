/*
 * Checks the blotter's current price column. The cell shows the order's limit price, or its aux
 * (stop) price when the limit is NaN, with two decimals. The tooltip lists the limit and, when
 * set, the stop. The comparator orders rows by the shown price, ascending, with rows lacking an
 * order last.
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
import jclient.TableRow;
import jfix.ColumnFilter;

/** The blotter's current price column: the working price of a row's order, its limit and stop in the tooltip, and the sort by price. */
class CurrentPriceColumnTest {

    /**
     * A static counter gives every built order a new conid across all tests in a run.
     */
    private static int conid = 9661;

    private static OrderRow row(double limit, double stop) {
        // conid++ is evaluated before "CP"+conid, so the symbol's number is one above the contract
        // id: id 9661 gets symbol "CP9662".
        Order order = new Order(new Contract2(conid++, "CP" + conid, ColumnFilter.STOCK, "SMART", "USD"), "U100");
        order.setLimitPrice(limit);
        order.setAuxPrice(stop);
        return new OrderRow(order);
    }

    @Test
    void showsTheLimitElseTheStopPriceAndBothInTheTooltip() {
        CurrentPriceColumn column = new CurrentPriceColumn();
        OrderRow limit = row(101.25, Double.NaN);
        assertEquals("101.25", column.getDisplayValue(limit));
        assertEquals("Limit: 101.25", column.getToolTipText(null, limit, null));
        OrderRow stopLimit = row(99.5, 98.75);
        // With both prices set, the limit 99.5 is shown, as "99.50".
        assertEquals("99.50", column.getDisplayValue(stopLimit));
        assertEquals("Limit: 99.50, Stop: 98.75", column.getToolTipText(null, stopLimit, null));
        OrderRow stop = row(Double.NaN, 97.0);
        // With no limit, the stop 97.0 is shown, as "97.00".
        assertEquals("97.00", column.getDisplayValue(stop));
    }

    @Test
    @SuppressWarnings("unchecked")
    void rowsSortByPriceAndRowsWithoutAnOrderShowNothingAndSortLast() {
        CurrentPriceColumn column = new CurrentPriceColumn();
        OrderRow none = new OrderRow();
        assertNull(column.getDisplayValue(none));
        assertNull(column.getToolTipText(null, none, null));
        // An argument that is not a row also gives a null tooltip.
        assertNull(column.getToolTipText(null, "no row", null));
        OrderRow high = row(120, Double.NaN);
        OrderRow low = row(Double.NaN, 80);
        OrderRow mid = row(100, 90);
        List<TableRow> rows = new ArrayList<>(Arrays.asList(none, high, low, mid));
        rows.sort((Comparator<TableRow>) column.getComparator(null));
        // low shows 80, mid shows its limit 100 (not its stop 90) and high shows 120, so they sort
        // in that order and the order-less row comes last.
        assertEquals(List.of(low, mid, high, none), rows);
    }
}
