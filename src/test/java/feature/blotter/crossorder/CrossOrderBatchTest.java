package feature.blotter.crossorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.blotter.BlotterSettings;
import feature.blotter.BlotterTable2;
import feature.blotter.BlotterWindowTracker;
import feature.crossorder.OrderPair;

import jclient.Contract2;
import jclient.Order;

import jfix.ColumnFilter;

import trader.common.StyledBorder;
import trader.order.OrderReadyListener;

/** A cross batch pairing each order with its counterpart, the dialog's handlers and the blotter's cross row order. */
class CrossOrderBatchTest {

    /** A view that keeps each send's callback, and refuses the order named as failing. */
    private static final class SendingView implements CrossOrderView {
        final List<Order> sent = new ArrayList<>();
        final List<OrderReadyListener> callbacks = new ArrayList<>();
        Order failing;

        @Override public void sendOrder(Order order, OrderReadyListener callback) throws Owner {
            if (order == failing) throw new Owner("refused " + order.getOrderId());
            sent.add(order);
            callbacks.add(callback);
        }
        @Override public void setLimit(Order order, long price) { }
        @Override public StyledBorder getPricing() { return null; }
        @Override public CrossOrderDialog$CrossDialogType getDialogType() { return CrossOrderDialog$CrossDialogType.STOCKCROSS; }
        @Override public List<Order> getOrderList() { return sent; }
        @Override public belvalio.WindowGroup getWindowGroup() { return belvalio.WindowGroup.GROUP_NONE; }
        @Override public BlotterWindowTracker getWindowTracker() { return null; }
        @Override public jcolumn.Layout getColumnLayout() { return null; }
        @Override public BlotterSettings getSettings() { return null; }
        @Override public pelbetec.HotkeyMgr getHotkeyManager() { return null; }
    }

    /** Keeps what the batch reports. */
    private static final class Results implements NameMatchPredicate {
        final List<List<OrderPair>> results = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override public void onResults(List<OrderPair> r) { results.add(new ArrayList<>(r)); }
        @Override public void onError(String error) { errors.add(error); }
    }

    private static Order order(long id) {
        Order o = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        o.setOrderId(id);
        return o;
    }

    @Test
    void batchHandsOnEveryPairOnceAllCounterpartsArrived() {
        Order a = order(1), b = order(2), crossA = order(11), crossB = order(12);
        SendingView view = new SendingView();
        Results handler = new Results();

        new CrossOrderBatch(List.of(a, b), view, handler).sendOrders();
        assertEquals(List.of(a, b), view.sent);

        view.callbacks.get(1).onOrderReady(crossB, null);
        assertTrue(handler.results.isEmpty());
        view.callbacks.get(0).onOrderReady(crossA, null);

        assertEquals(1, handler.results.size());
        List<OrderPair> pairs = handler.results.get(0);
        assertSame(b, pairs.get(0).getFirst());
        assertSame(crossB, pairs.get(0).getSecond());
        assertSame(a, pairs.get(1).getFirst());
        assertSame(crossA, pairs.get(1).getSecond());
    }

    @Test
    void refusedSendStopsTheBatchAndReportsWhy() {
        Order a = order(1), b = order(2), c = order(3);
        SendingView view = new SendingView();
        view.failing = b;
        Results handler = new Results();

        new CrossOrderBatch(List.of(a, b, c), view, handler).sendOrders();

        assertEquals(List.of(a), view.sent);
        assertEquals(List.of("refused 2"), handler.errors);
    }

    @Test
    void manualHandlerClosesTheDialogOnlyWhenNoPairKeepsItOpen() throws Exception {
        Order buy = order(1), sell = order(2);
        buy.setQuantity(100);
        sell.setQuantity(100);
        sell.setSide('S');
        buy.setLocked(true);
        DatePanel kept = new DatePanel(null, buy, "cross");
        DatePanel done = new DatePanel(null, buy, "cross");
        SwingUtilities.invokeAndWait(() -> { kept.pack(); done.pack(); });

        new CrossOrderManualHandler(kept).onResults(List.of(new OrderPair(buy, sell)));
        new CrossOrderManualHandler(done).onResults(List.of());
        SwingUtilities.invokeAndWait(() -> { });

        assertTrue(kept.isDisplayable(), "a pair that may not be sent yet keeps the dialog");
        assertFalse(done.isDisplayable());
        SwingUtilities.invokeAndWait(kept::dispose);
    }

    @Test
    void crossesSortBeforeTheirLegsAndTheSubmittedPairIsKept() throws Exception {
        CountDownLatch refreshed = new CountDownLatch(2);
        ToggleFlagActionListener pairs = new ToggleFlagActionListener(refreshed::countDown);
        CrossOrderComparator comparator = new CrossOrderComparator(pairs);
        Order cross = order(8), other = order(3), leg = order(5);
        cross.setOrderType(syvivio.OrderType.CROSS);
        other.setOrderType(syvivio.OrderType.CROSS);
        leg.setParent(cross);
        BlotterTable2 crossRow = new BlotterTable2(null, cross, null), legRow = new BlotterTable2(null, leg, null);

        assertEquals(-1, comparator.compare(crossRow, legRow));
        assertEquals(1, comparator.compare(legRow, crossRow));
        assertTrue(comparator.compare(crossRow, new BlotterTable2(null, other, null)) > 0, "else the blotter's row order");

        pairs.onOrderSubmitted(leg);
        assertEquals(new PricePair(5, 8), ToggleFlagActionListener.getPricePair(pairs));
        new CrossOrderUpdateObserver(pairs).update(null, null);
        assertTrue(refreshed.await(5, TimeUnit.SECONDS));
        pairs.actionPerformed(null);
        assertNull(ToggleFlagActionListener.getPricePair(pairs));
    }
}
