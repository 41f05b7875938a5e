/*
 * Each test installs its own ClientContext, which is removed after the test, so flags set on it do
 * not leak into other tests. The tests build order rows with short sleeps so that timestamps
 * differ, then check how OrderSubmitTimeColumn shows and sorts them. A submitted order sorts by
 * its submit time and an unsent one by its creation time, and a row without an order sorts first.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;
import jfix.ColumnFilter;
import jutils.TimeFormat;

/** The order submit time column: the time an order was sent (or made), as shown and as rows sort by it. */
class OrderSubmitTimeColumnTest {

    /**
     * The instance initializer runs once per test, since JUnit makes a new instance of the class
     * for each test method.
     */
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach void uninstall() {
        ClientContext.install(null);
    }

    private static OrderRow order() throws InterruptedException {
        // Three milliseconds apart keeps creation times from colliding at millisecond resolution.
        Thread.sleep(3); // distinct creation times
        return new OrderRow(new Order(new Contract2(9470, "AAA", ColumnFilter.STOCK, "SMART", "USD"), "U100"));
    }

    @Test
    void rowsSortBySubmitTimeAndUnsentOrdersByTheirCreationTime() throws InterruptedException {
        OrderSubmitTimeColumn column = new OrderSubmitTimeColumn();
        @SuppressWarnings("unchecked")
        Comparator<TableRow> order = column.comparatorFor(null);
        OrderRow early = order(); // made first, sent last
        OrderRow unsent = order();
        // This sleep puts the submit time of the early row after the creation time of the unsent
        // row. Created at t0 and about t0+3, then submitted at about t0+6 or later, the rows sort
        // as unsent, early, latest.
        Thread.sleep(3);
        early.getOrder().setStatus(Order.Status.SUBMITTED, null);
        OrderRow latest = order();
        List<TableRow> rows = new ArrayList<>(List.of(latest, early, unsent));
        rows.sort(order);
        assertEquals(List.of(unsent, early, latest), rows);
        OrderRow none = new OrderRow();
        assertTrue(order.compare(none, unsent) < 0, "a row without an order sorts first");
    }

    @Test
    void theCellShowsTheSubmitTimeAndNothingWithoutAnOrder() throws InterruptedException {
        OrderSubmitTimeColumn column = new OrderSubmitTimeColumn();
        OrderRow row = order();
        row.getOrder().setStatus(Order.Status.SUBMITTED, null);
        assertNull(column.extractValue(new OrderRow()));
        assertNotNull(column.extractValue(row));
        // With plainTimeFormat enabled on the installed context, the cell is the submit time
        // formatted as HH:mm:ss.
        session.setEnabled("plainTimeFormat", true);
        TimeFormat plain = new TimeFormat("HH:mm:ss");
        assertEquals(plain.format(row.getOrder().getSubmitTime().getTime()), column.extractValue(row));
    }
}
