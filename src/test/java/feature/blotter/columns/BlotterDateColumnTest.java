/*
 * Checks which date the date column shows for an order row: empty before any date is set, the
 * order date, and then the alternate date once one exists. Every step wraps the same order in a
 * new row, so each read sees the attributes as they are at that moment.
 */
package feature.blotter.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import feature.formatter.DateFormatType;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jutils.CalendarDate;

/** The blotter's date column: the order's date, or its alternate date when it has one; nothing for multi-orders. */
class BlotterDateColumnTest {

    private static Order order() {
        return new Order(new Contract2(7, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
    }

    /**
     * Formats through the default date format type, so expected text follows the same pattern the
     * column uses.
     */
    private static String formatted(CalendarDate d) {
        return DateFormatType.DEFAULT.lookup().format(d.toDate());
    }

    @Test
    void theColumnShowsTheAlternateDateBeforeTheOrderDate() {
        BlotterDateColumn column = new BlotterDateColumn();
        // Both dates are built from epoch milliseconds, and the alternate one is the later
        // instant, so the two formatted strings differ.
        CalendarDate trade = CalendarDate.of(1_700_000_000_000L), alternate = CalendarDate.of(1_710_000_000_000L);
        Order order = order();
        assertEquals("", column.extractValue(new OrderRow(order)), "no date yet");
        order.getAttributes().setDate(trade);
        assertEquals(formatted(trade), column.extractValue(new OrderRow(order)));
        order.getAttributes().setAlternateDate(alternate);
        assertEquals(formatted(alternate), column.extractValue(new OrderRow(order)));

        Order child = order();
        // Giving the order a child makes it a multi-order; from then on the column returns null
        // even though both dates are still set.
        child.setParent(order);
        assertNull(column.extractValue(new OrderRow(order)), "a multi-order shows no date");
    }
}
