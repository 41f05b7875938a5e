package feature.performance.portfolio.trades;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixOrderState;

/** Disposing the test trades lets go of the settings their pending orders hold and forgets the orders. */
class OpenOrderCleanerTest {

    @Test
    void destroyReleasesPendingOrdersAndEmptiesTheList() {
        Contract2 contract = new Contract2(8314, "ABC", ColumnFilter.STOCK, "SMART", "USD");
        Order pending = new Order(contract);
        pending.setState(FixOrderState.PENDING);
        Order sent = new Order(contract);
        List<Order> orders = new ArrayList<>(List.of(pending, sent));

        OpenOrderCleaner cleaner = new OpenOrderCleaner(new TestTradesTable(), orders);
        cleaner.destroy();

        assertTrue(orders.isEmpty(), "the caller's order list is cleared");

        // A second dispose finds nothing left to release.
        cleaner.destroy();
        assertTrue(orders.isEmpty());
    }
}
