package optionmodel.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jutils.thread.OneShot;
import optionmodel.TouchState;

/** An order's touch level is watched on top-of-book data: the panel is told once the price crosses it. */
class PriceUpdateListenerTest {

    private final EquityOptionModelCache quotes = ClientContext.getInstance().quoteListeners();
    private final SummaryModel model = new SummaryModel();
    private final List<TouchState> told = new ArrayList<>();

    private static Order order(int conid) {
        return new Order(new Contract2(conid, "S", ColumnFilter.STOCK, "SMART", "USD"), "U1");
    }

    private static void last(Order order, double price) {
        order.getContract().getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(price, 1));
    }

    private PriceUpdateListener watch(Order order, OneShot once) {
        PriceUpdateListener listener = new PriceUpdateListener(model, order, 10.0, once, told::add);
        quotes.addSink(order, listener);
        return listener;
    }

    @Test
    void crossingTheLevelTellsThePanelAndStopsWatching() {
        Order order = order(9361);
        PriceUpdateListener listener = watch(order, new OneShot());

        last(order, 9.0);
        listener.onMarketData(null); // the first check only notes the side
        assertTrue(told.isEmpty());
        assertSame(listener, EquityOptionModelCache.results(quotes).get(order.getKey()));

        last(order, 10.5);
        listener.onMarketData(null);
        assertEquals(List.of(TouchState.ABOVE), told);
        assertNull(EquityOptionModelCache.results(quotes).get(order.getKey()));
    }

    @Test
    void anUnknownPriceOrASpentTriggerKeepsWatchingWithoutTellingThePanel() {
        Order unpriced = order(9362);
        PriceUpdateListener waiting = watch(unpriced, new OneShot());
        waiting.onMarketData(null);
        assertSame(waiting, EquityOptionModelCache.results(quotes).get(unpriced.getKey()));

        Order order = order(9363);
        OneShot spent = new OneShot();
        spent.trigger(true);
        PriceUpdateListener listener = watch(order, spent);
        last(order, 9.0);
        listener.onMarketData(null);
        last(order, 11.0);
        listener.onMarketData(null);
        assertTrue(told.isEmpty());
        assertSame(listener, EquityOptionModelCache.results(quotes).get(order.getKey()));
    }
}
