/*
 * Drives HedgeOrderService from an option parent order to a stock hedge order, which is handed to
 * a collecting OrderOptions stub, and checks the placed, rejected and completed counters. The
 * parent's attributes name the hedge contract by conid, and the hedge is priced from that
 * contract's REGULAR market data. When no price arrives, a HedgeRecordListener wrapped around a
 * HedgePriceCallback chooses between the close, a rejection and a market order.
 */
package optionmodel.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.PriceType;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import syvivio.OrderType;
import trader.order.OrderOptions;

/** Hedging an order: the hedge goes out on the other side at the hedge contract's price, or the order is rejected. */
class PlaceHedgeOrderTest {

    private final HedgeOrderService service = new HedgeOrderService();
    private final List<Order> handed = new ArrayList<>();
    private final OrderOptions handler = new OrderOptions() {
        @Override
        public void onOrderReady(Order order, trader.order.OrderRequest request) {
            handed.add(order);
        }
    };

    private static Contract2 contract(int conid, String symbol, double multiplier) {
        Contract2 c = new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD");
        c.setMultiplier(multiplier);
        ClientContext.getInstance().getContractRegistry().register(c);
        return c;
    }

    /**
     * The parent is a limit buy of three. A hedge conid of zero leaves the attribute unset, and
     * hedge then rejects the order.
     */
    private static Order parent(Contract2 contract, int hedgeConid) {
        Order order = new Order(contract, "DU7001");
        order.setSide(Order.BUY);
        order.setQuantity(3);
        order.setOrderType(OrderType.LMT);
        order.attributes().setOrderType(OrderType.LMT);
        if (hedgeConid > 0) {
            order.attributes().setHedgeContractId(hedgeConid);
        }
        return order;
    }

    @Test
    void anOrderNamingAHedgeContractHasItsHedgePlacedAtThatContractsPrice() {
        Contract2 option = contract(88101, "OPTX", 100);
        Contract2 stock = contract(88102, "STKX", 1);
        // A last trade at 41.5 gives the hedge its limit price.
        stock.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(41.5, 1));
        Order order = parent(option, 88102);

        service.hedge(order, (o, c, a) -> PriceType.DEFAULT, new HedgeSettings(false), null, handler);

        assertEquals(1, handed.size());
        Order hedge = handed.get(0);
        assertEquals(stock, hedge.getContract());
        // The hedge takes the opposite side. The quantity of 300 is the parent's 3 times the
        // option multiplier of 100, with the stock's multiplier at 1.
        assertEquals(Order.SELL, hedge.getSide());
        assertEquals(300, hedge.getQuantity().toDouble());
        assertTrue(hedge.getOrderType().isLimit());
        assertEquals(41.5, hedge.getLimitPrice());
        assertEquals(1, service.getPlacedCount());
        assertEquals(0, service.getRejectedCount());
    }

    @Test
    void anOrderWithoutAHedgeContractIsRejected() {
        Order order = parent(contract(88103, "OPTY", 100), 0);
        service.hedge(order, (o, c, a) -> PriceType.DEFAULT, new HedgeSettings(false), null, handler);
        assertTrue(handed.isEmpty());
        assertEquals(Order.Status.REJECTED, order.getStatus());
        assertEquals(1, service.getRejectedCount());
    }

    /** The price wait ends without a tick: the close stands in, else a strict policy rejects and a lenient one sends at market. */
    @Test
    void withoutATickTheCloseStandsInElseStrictRejectsAndLenientSendsAtMarket() {
        Contract2 stock = contract(88105, "STKZ", 1);
        Order closeOnly = parent(contract(88104, "OPTZ", 100), 88105);
        closeOnly.setMarked(true);
        // There is no last trade, only a day snapshot ending in 39.25, which the test expects as
        // the hedge limit because the close stands in for the price.
        stock.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withDay(0, 0, 0, 39.25));
        // onPriceAvailable(false) stands for the price wait ending without a tick.
        listener(closeOnly, stock, true).onPriceAvailable(false);
        assertEquals(39.25, handed.get(0).getLimitPrice());
        assertTrue(handed.get(0).isMarked(), "the parent's mark is copied onto its hedge");
        assertEquals(1, service.getCompletedCount(), "a strict policy completes the parent's hedge");

        // Resets to an empty snapshot with no tick and no close. The strict policy has nothing to
        // price from, so it rejects and hands nothing on.
        stock.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE);
        Order strict = parent(closeOnly.getContract(), 88105);
        listener(strict, stock, true).onPriceAvailable(false);
        assertEquals(Order.Status.REJECTED, strict.getStatus());
        assertEquals(1, handed.size());

        Order lenient = parent(closeOnly.getContract(), 88105);
        // The lenient policy sends at market instead, and this counts as neither a rejection nor a
        // completion.
        listener(lenient, stock, false).onPriceAvailable(false);
        assertEquals(2, handed.size());
        assertTrue(handed.get(1).getOrderType().isMarket());
        assertEquals(1, service.getRejectedCount());
        assertEquals(1, service.getCompletedCount());
    }

    /**
     * Binds a HedgePriceCallback for the parent to a HedgeRecordListener on the hedge contract's
     * market data, so a test can end the price wait directly through onPriceAvailable.
     */
    private HedgeRecordListener listener(Order order, Contract2 hedge, boolean strict) {
        HedgePriceCallback priced = new HedgePriceCallback(service, OrderType.LMT, order, (o, c, a) -> PriceType.DEFAULT,
                new HedgeSettings(strict), null, handler);
        return new HedgeRecordListener(priced, hedge, hedge.getMarketData());
    }
}
