/*
 * Logs in on a fresh context, adds an order for U1 to the order registry and waits until the row
 * plugin has stamped a ManualOrderTime on it. The stamp arrives asynchronously, so the test polls
 * instead of asserting right after the add.
 */
package feature.ticketownership;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.*;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import norrivio.attribs.ticketownership.ManualOrderTime;

/** After the login the row plugin follows the session's orders and stamps a new order's manual order time. */
class TicketOwnershipRowJoinTest {
    private final ClientContext context = new ClientContext(null);

    @BeforeEach void install() { ClientContext.install(context); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    @Test
    void aNewSessionOrderGetsItsManualOrderTime() throws InterruptedException {
        // Logging in first sets up the manager that follows the session's orders.
        context.setLogin("user", List.of("U1"), false);
        Order order = new Order(new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD"), "U1");

        context.getOrderRegistry().add(order);

        // Polls every 20 ms for up to 5 seconds; the final assert fails if the stamp never came.
        long end = System.currentTimeMillis() + 5000;
        while (order.getAttributes().get(ManualOrderTime.class) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull(order.getAttributes().get(ManualOrderTime.class));
    }
}
