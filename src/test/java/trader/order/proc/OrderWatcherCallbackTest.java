package trader.order.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.clientqueryengine.CQEServices;
import jclient.Contract2;
import jclient.Order;
import jclient.order.OcoScope;
import jclient.record.AccessFilter;
import jclient.record.IAccessLevelListener;
import jclient.record.KeepAlivePreference;
import jfix.ColumnFilter;

/** An auto-allocated order whose market is closed waits, then runs its checks and reports once. */
class OrderWatcherCallbackTest {

    private final List<String> outcomes = new ArrayList<>();

    /** The caller of the transmission, told how the checks ended. */
    private final ResultCallback caller = new ResultCallback() {
        @Override public void onCompleted(int result) { outcomes.add("completed " + result); }
        @Override public void onCancelled(CQEServices.QueryType type) { outcomes.add("cancelled " + type); }
    };

    /** An order on an option of the underlying; the underlying's market data tells when it may go. */
    private static Order optionOrder(Contract2 underlying, int conid) {
        Contract2 option = new Contract2(conid, underlying.getSymbol(), ColumnFilter.OPTION, "SMART", "USD");
        option.setUnderlying(underlying);
        return new Order(option, "U-WATCH");
    }

    @Test
    void aParkedOrderRunsItsChecksWhenItsMarketRejectsAccessAndStopsListening() {
        Contract2 underlying = new Contract2(756733, "SPY", ColumnFilter.STOCK, "SMART", "USD");
        underlying.marketState().state(KeepAlivePreference.AS_IS).setClosed(true);
        Order order = optionOrder(underlying, 756799);
        // Not live, so it waits for its market; its checks then pass at once with code 0.
        order.setStatus(Order.Status.CANCELLED, null);

        new OrderTransmitter().transmit(order, false, false, true, false, OcoScope.NONE, caller, null);
        var access = underlying.getAccess().forFilter(AccessFilter.STREAMING);
        assertTrue(access.hasListeners(), "the order waits on its underlying");
        assertTrue(outcomes.isEmpty());

        access.fire(null, IAccessLevelListener.Action.REJECTED);
        assertEquals(List.of("completed 0"), outcomes);
        assertFalse(access.hasListeners(), "the wait is over");
        access.fire(null, IAccessLevelListener.Action.REJECTED);
        assertEquals(1, outcomes.size());
    }

    @Test
    void checksThatRefuseTheParkedOrderEndItAsCancelledAndStopTheWait() {
        Contract2 underlying = new Contract2(756734, "QQQ", ColumnFilter.STOCK, "SMART", "USD");
        Order order = optionOrder(underlying, 756800);
        OrderContext context = new OrderContext(order, false, false, true, false, OcoScope.NONE, holidaysKey.DEFAULT);
        OrderWatcher watcher = new OrderWatcher(new OrderTransmitter(), order, context, caller);
        var access = underlying.getAccess().forFilter(AccessFilter.STREAMING);
        assertTrue(access.hasListeners());

        // The checks tell the watcher's step of a refusal the way the chain does.
        new OrderWatcherCallback(watcher).onCancelled(CQEServices.QueryType.NONE);
        assertEquals(List.of("cancelled " + CQEServices.QueryType.NONE), outcomes);
        assertFalse(access.hasListeners());
    }
}
