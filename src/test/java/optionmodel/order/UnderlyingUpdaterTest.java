package optionmodel.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.RecordEvent;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import norrivio.attribs.OutsideRth;
import trader.order.OrderOptions;

/** Option orders follow the price of their underlying as its market data comes in. */
class UnderlyingUpdaterTest {

    private static Contract2 stock(int conid, TickSnapshot quote) {
        Contract2 stock = new Contract2(conid, "S" + conid, ColumnFilter.STOCK, "SMART", "USD");
        stock.getQuote().update(TopView.REGULAR, quote);
        return stock;
    }

    private static Order optionOn(Contract2 underlying) {
        Contract2 option = new Contract2(underlying.getConid() + 1000, "S", ColumnFilter.OPT, "SMART", "USD");
        option.setUnderlying(underlying);
        return new Order(option, "U1");
    }

    private static void trade(Contract2 stock, double price) {
        stock.getQuote().update(TopView.REGULAR, stock.getQuote().getSnapshot().withLast(price, 100));
        stock.getMarketBook().fireEvent(RecordEvent.UPDATED);
    }

    @Test
    void trackedOrdersTakeEachNewPriceOfTheirWatchedUnderlyingUntilUntracked() {
        Contract2 stock = stock(1, TickSnapshot.NONE.withLast(100.0, 10));
        Order first = optionOn(stock);
        Order second = optionOn(stock);
        UnderlyingUpdater updater = new UnderlyingUpdater();

        updater.track(first);
        updater.track(second);
        assertEquals(100.0, first.getReferencePrice());
        assertEquals(1, stock.getMarketBook().getListeners().size()); // one watch per underlying

        trade(stock, 101.5);
        assertEquals(101.5, first.getReferencePrice());
        assertEquals(101.5, second.getReferencePrice());

        updater.untrack(first);
        assertEquals(1, stock.getMarketBook().getListeners().size());
        updater.untrack(second);
        assertTrue(stock.getMarketBook().getListeners().isEmpty());
        trade(stock, 99.0);
        assertEquals(101.5, second.getReferencePrice());
    }

    @Test
    void theCloseStandsInForAMissingLastAndNoPriceLeavesTheReference() {
        Order closed = optionOn(stock(2, TickSnapshot.NONE.withDay(50, 52, 49, 51.25)));
        Order unpriced = optionOn(stock(3, TickSnapshot.NONE));
        UnderlyingUpdater updater = new UnderlyingUpdater();
        updater.track(closed);
        updater.track(unpriced);

        assertEquals(51.25, closed.getReferencePrice());
        assertTrue(updater.isTracked(unpriced));
        assertEquals(Double.MAX_VALUE, unpriced.getReferencePrice());
    }

    @Test
    void anOrderMovedToAnotherContractIsFiledUnderItsNewUnderlying() {
        Contract2 before = stock(4, TickSnapshot.NONE.withLast(20.0, 1));
        Contract2 after = stock(5, TickSnapshot.NONE.withLast(30.0, 1));
        Order order = optionOn(before);
        UnderlyingUpdater updater = new UnderlyingUpdater();
        updater.track(order);

        order.setContract(optionOn(after).getContract());

        assertEquals(30.0, order.getReferencePrice());
        assertTrue(before.getMarketBook().getListeners().isEmpty());
        assertEquals(1, after.getMarketBook().getListeners().size());

        order.setContract(new Contract2(77, "X", ColumnFilter.STOCK, "SMART", "USD")); // no underlying
        assertFalse(updater.isTracked(order));
        assertTrue(after.getMarketBook().getListeners().isEmpty());
    }

    @Test
    void atCompletionTheOrderGetsBackTheAttributesItHadWhenTheHandlerWasMade() {
        Order order = optionOn(stock(6, TickSnapshot.NONE));
        OutsideRth created = new OutsideRth();
        order.attributes().add(created);
        OrderOptions handler = new UnderlyingUpdater().completionHandler(order);

        order.attributes().add(new OutsideRth());
        handler.orderCompleted(order, null);

        assertSame(created, order.attributes().get(OutsideRth.class));
    }
}
