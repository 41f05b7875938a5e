/*
 * Tests which contracts OrderEntryModeManager holds in order entry mode, for which view
 * components, and when they leave it. A contract stays in the mode while any view holds it, and
 * registered OrderEntryMode2 listeners hear the contracts that leave. An order enters through the
 * inactive view only while pending and through the active-modified path otherwise; refreshOrder
 * and markActiveModified take them out again. enterWhenReady returns a future that the test waits
 * on after market data for the contract has arrived.
 */
package feature.orderentrymode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.orderentrymode.OrderEntryMode2;

import jfix.ColumnFilter;
import jfix.FixOrderState;

/** Which contracts are in order entry mode, for which views, and when they leave it. */
class OrderEntryModeManagerTest {

    /**
     * A new context per test instance gives each test its own order registry and market data.
     */
    private final ClientContext client = new ClientContext(null);
    private final OrderEntryModeManager manager = new OrderEntryModeManager(client);

    private static Contract2 contract(int conid) {
        return new Contract2(conid, "S" + conid, ColumnFilter.STOCK, "SMART", "USD");
    }

    /**
     * Adds the order to the client's registry, where the manager can find the other orders of the
     * same contract.
     */
    private Order order(Contract2 c, FixOrderState state) {
        Order o = new Order(c);
        o.setState(state);
        client.getOrderRegistry().add(o);
        return o;
    }

    @Test
    void contractStaysInModeUntilLastViewLeaves() {
        Contract2 c = contract(101);
        JLabel quote = new JLabel("quote");
        JLabel chart = new JLabel("chart");
        List<Contract2> disabled = new ArrayList<>();
        manager.register(new OrderEntryMode2() {
            public void onOrderEntryDisabled(List<Contract2> contracts) { disabled.addAll(contracts); }
        });
        // The second enter for the same contract and view, with a new runnable, is not listed:
        // getRunnables holds one runnable per view, here the same instance twice.
        Runnable first = () -> { };
        manager.enter(c, quote, first);
        manager.enter(c, quote, () -> { });
        manager.enter(c, chart, first);
        assertTrue(manager.isInMode(c, chart));
        assertEquals(List.of(first, first), manager.getRunnables(c));

        // Leaving the quote view keeps the contract in the mode through the chart; leaving the
        // chart, the last view, takes it out and the listener hears the contract once.
        manager.leaveComponent(quote);
        assertTrue(manager.isInOrderEntryMode(c));
        assertFalse(manager.isInMode(c, quote));
        manager.leaveComponent(chart);
        assertFalse(manager.isInOrderEntryMode(c));
        assertEquals(List.of(c), disabled);
    }

    @Test
    void pendingOrdersGoToInactiveViewOthersToActiveModified() {
        Contract2 pendingC = contract(201);
        Contract2 activeC = contract(202);
        Order pending = order(pendingC, FixOrderState.P);
        Order active = order(activeC, FixOrderState.SUBMITTED);
        // Mismatched pairs: a pending order sent to active-modified and a submitted one sent to
        // the inactive view enter neither.
        manager.enterActiveModified(pending);
        manager.enterInactive(active);
        assertFalse(manager.isInOrderEntryMode(pendingC));
        assertFalse(manager.isInOrderEntryMode(activeC));

        manager.enterInactive(pending);
        manager.enterActiveModified(active);
        assertTrue(manager.isInOrderEntryMode(pendingC));
        assertTrue(manager.isInOrderEntryMode(activeC));
        manager.refreshOrder(pending);
        assertFalse(manager.isInOrderEntryMode(pendingC));
        manager.markActiveModified(active);
        assertFalse(manager.isInOrderEntryMode(activeC));
    }

    @Test
    void inactiveViewKeepsContractWhileAnotherPendingOrderRemains() {
        Contract2 c = contract(301);
        Order first = order(c, FixOrderState.P);
        // A second pending order of the same contract is registered and announced; it keeps the
        // contract in the mode after the first order is refreshed out.
        order(c, FixOrderState.P).fireChanged();
        manager.enterInactive(first);
        manager.refreshOrder(first);
        assertTrue(manager.isInOrderEntryMode(c));
    }

    @Test
    void ibotEntersOnceDataArrives() throws Exception {
        Contract2 c = contract(401);
        JLabel ticket = new JLabel("ticket");
        // The data arrives before enterWhenReady is called; get waits at most two seconds and
        // throws TimeoutException if the future is not done by then.
        client.getMarketDataManager().onData(c);
        manager.enterWhenReady(c, ticket, () -> { }).get(2, TimeUnit.SECONDS);
        assertTrue(manager.isInMode(c, ticket));
    }
}
