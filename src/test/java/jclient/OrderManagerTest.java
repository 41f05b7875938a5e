/*
 * Tests that OrderManager.scheduleRemoval takes an order out of the session's OrderRegistry after
 * a delay on the session executor. An order in a finished state is removed and the supplied
 * callback runs. An order that is working again stays, unless the last argument forces its
 * removal. Each test installs its own ClientContext with order 41 registered and reinstalls the
 * previous context afterwards.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;

/** Finished orders dropped from the session after the removal delay, unless they work again. */
class OrderManagerTest {

    /**
     * Captured when the test instance is built, so that restore can reinstall whatever context was
     * current before the test.
     */
    private final ClientContext previous = ClientContext.getInstance();
    private final ClientContext session = new ClientContext(null);
    private final Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));

    @BeforeEach
    void install() {
        ClientContext.install(session);
        order.setOrderId(41);
        session.getOrderRegistry().add(order);
    }

    @AfterEach
    void restore() {
        ClientContext.install(previous);
    }

    /** Runs after the work scheduled before it on the session's executor. */
    private void drain() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        session.getExecutor().schedule(done::countDown, 50, TimeUnit.MILLISECONDS);
        // The 5 second bound makes a stuck executor fail the test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    void finishedOrderIsDroppedAfterTheDelay() throws Exception {
        order.setStatus(Order.Status.FILLED, null);
        CountDownLatch removed = new CountDownLatch(1);
        // The callback counts the latch down once the removal has happened, and the await fails
        // the test if it never does.
        session.getOrderManager().scheduleRemoval(order, removed::countDown, 41, 10, false);

        assertTrue(removed.await(5, TimeUnit.SECONDS));
        assertNull(session.getOrderRegistry().findOrder(41));
    }

    @Test
    void orderWorkingAgainIsKeptUnlessForced() throws Exception {
        order.setStatus(Order.Status.SUBMITTED, null);
        // SUBMITTED counts as working, so without the force flag the registry keeps order 41.
        session.getOrderManager().scheduleRemoval(order, null, 41, 10, false);
        drain();
        assertNotNull(session.getOrderRegistry().findOrder(41));

        // The same request with the force flag set to true removes the order despite its working
        // status.
        session.getOrderManager().scheduleRemoval(order, null, 41, 10, true);
        drain();
        assertNull(session.getOrderRegistry().findOrder(41));
    }
}
