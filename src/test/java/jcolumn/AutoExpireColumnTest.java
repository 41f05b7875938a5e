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
import jutils.CalendarDate;
import norrivio.attribs.AutoCancelDate;

/** The auto-expire column: the time the client cancels an order, typed and shown in the cell, and the sort by it, earliest first, rows without a time last. */
class AutoExpireColumnTest {

    private static int conid = 9410;

    private static OrderRow order() {
        return new OrderRow(new Order(new Contract2(conid++, "AAA", ColumnFilter.STOCK, "SMART", "USD"), "U100"));
    }

    /** An order row that the client cancels at the given time. */
    private static OrderRow expiring(long millis) {
        OrderRow row = order();
        AutoCancelDate cancel = new AutoCancelDate();
        cancel.setDate(new CalendarDate(millis));
        row.getOrder().getAttributes().add(cancel);
        return row;
    }

    @Test
    void rowsSortByCancelTimeEarliestFirstAndRowsWithoutOneLast() {
        Comparator<TableRow> order = new AutoExpireColumn().comparatorFor(null);
        OrderRow noon = expiring(1_700_000_000_000L);
        OrderRow morning = expiring(1_699_990_000_000L);
        OrderRow evening = expiring(1_700_010_000_000L);
        OrderRow never = order(); // no auto-cancel time
        OrderRow unset = order();
        unset.getOrder().getAttributes().add(new AutoCancelDate()); // held without a date
        List<TableRow> rows = new ArrayList<>(Arrays.asList(never, evening, unset, noon, morning));
        rows.sort(order);
        assertEquals(List.of(morning, noon, evening), rows.subList(0, 3));
        assertEquals(0, order.compare(never, unset));
        assertEquals(-1, Integer.signum(order.compare(evening, new OrderRow()))); // a row without an order
        assertEquals(-1, Integer.signum(order.compare(evening, null))); // no row at all
        assertEquals(1, Integer.signum(order.compare(null, morning)));
    }

    @Test
    void typedCancelTimeIsShownAndSortedAndBadTextLeavesItUnchanged() {
        AutoExpireColumn column = new AutoExpireColumn();
        OrderRow row = order();
        assertNull(column.extractValue(row)); // no auto-cancel time
        assertTrue(column.isEditable(null, row));
        column.onSetValue(null, row, " 20240105 10:30:00 ");
        assertEquals("20240105 10:30:00", column.extractValue(row));
        long early = AutoExpireColumn.getExpiryMillis(row);
        column.onSetValue(null, row, "20240105 11:30:00");
        assertEquals(3_600_000L, AutoExpireColumn.getExpiryMillis(row) - early);
        column.onSetValue(null, row, "garbage"); // refused: the time stays
        assertEquals("20240105 11:30:00", column.extractValue(row));
    }
}
