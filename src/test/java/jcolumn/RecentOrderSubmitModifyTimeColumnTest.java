/*
 * Checks that OrderColumns.registry maps id 3467 to a RecentOrderSubmitModifyTimeColumn. Its
 * extractValue gives the order's RecentSubmitModifyTime date as RcptTimeFormatter formats it, and
 * null for a row with no order.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.formatter.rcpttime.RcptTimeFormatter;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jutils.CalendarDate;
import norrivio.attribs.RecentSubmitModifyTime;

/** The recent submit/modify time column: a layout finds it by id and it shows the time the order holds. */
class RecentOrderSubmitModifyTimeColumnTest {

    @Test
    void theCatalogColumnShowsTheOrdersRecentSubmitTime() {
        Column column = OrderColumns.registry.get(3467);
        assertInstanceOf(RecentOrderSubmitModifyTimeColumn.class, column);
        OrderRow row = new OrderRow(new Order(new Contract2(9470, "AAA", ColumnFilter.STOCK, "SMART", "USD"), "U100"));
        CalendarDate time = new CalendarDate(1_700_000_000_000L);
        row.getOrder().getAttributes().setDate(RecentSubmitModifyTime.class, time);
        // The expected text comes from the same formatter, so the check does not depend on the
        // pattern or zone that formatter uses.
        assertEquals(RcptTimeFormatter.format(time), column.extractValue(row));
        assertNull(column.extractValue(new OrderRow()), "a row without an order shows nothing");
    }
}
