package feature.performance.portfolio.trades;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import javax.swing.SwingUtilities;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** A removed order leaves the test trades table once it is complete. */
class OrderRemovalObserverTest {

    private static Order order(int conid) {
        return new Order(new Contract2(conid, "S" + conid, ColumnFilter.STOCK, "SMART", "USD"));
    }

    private static List<Order> orders(TestTradesTable table) throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        return table.getRows().stream().map(OrderRow::getOrder).toList();
    }

    @Test
    void completeRemovedOrderLeavesTheTable() throws Exception {
        TestTradesTable table = new TestTradesTable();
        Order filled = order(1);
        Order working = order(2);
        table.addOrder(filled);
        table.addOrder(working);
        filled.setStatus(Order.Status.FILLED, null);
        working.setStatus(Order.Status.SUBMITTED, null);
        Observer observer = table.getRemovalObserver();

        observer.update(new Observable(), filled);
        assertEquals(List.of(working), orders(table));
        assertEquals(1, table.getRowCount());

        observer.update(new Observable(), working);
        observer.update(new Observable(), filled);
        Order unknown = order(3);
        unknown.setStatus(Order.Status.CANCELLED, null);
        observer.update(new Observable(), unknown);
        assertEquals(List.of(working), orders(table));
    }
}
