package norveza.order;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import norveza.QuoteSource;
import syvivio.OrderType;

/** The click trader's order tracker: an order and its attached orders become priced points on the ladder. */
class OrderTrackerTest {

    private static final Contract2 CONTRACT = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    private static Order order(OrderType type, double limit, double aux, Order parent) {
        Order o = new Order(CONTRACT);
        o.setOrderType(type);
        if (limit != Double.MAX_VALUE) {
            o.setLimitPrice(limit);
        }
        if (aux != Double.MAX_VALUE) {
            o.setAuxPrice(aux);
        }
        if (parent != null) {
            o.setParent(parent);
        }
        return o;
    }

    private static QuoteSource row(double price) {
        return () -> price;
    }

    @Test
    void aBracketOrderPutsItsEntryStopAndProfitOnTheLadderRows() {
        Order parent = order(OrderType.LIMIT, 100.0, Double.MAX_VALUE, null);
        Order stop = order(OrderType.STOP, Double.MAX_VALUE, 95.0, parent);
        Order profit = order(OrderType.LIMIT, 110.0, Double.MAX_VALUE, parent);

        OrderTracker tracker = new OrderTracker();
        tracker.addOrder(parent);

        assertArrayEquals(new PricePoint[] { OrderTracker.POINT_1 }, tracker.applicablePricePoints(parent, row(100.0)));
        assertArrayEquals(new PricePoint[] { OrderTracker.POINT_2 }, tracker.applicablePricePoints(parent, row(95.0)));
        assertArrayEquals(new PricePoint[] { OrderTracker.POINT_5 }, tracker.applicablePricePoints(parent, row(110.0)));
        assertSame(OrderTracker.NO_POINTS, tracker.applicablePricePoints(parent, row(101.0)));

        assertSame(stop, tracker.findOrder(parent, OrderTracker.POINT_2, OrderTracker.MODE_ONE));
        assertSame(profit, tracker.findOrder(parent, OrderTracker.POINT_5, OrderTracker.MODE_THREE));
        assertNull(tracker.findOrder(parent, OrderTracker.POINT_2, OrderTracker.MODE_TWO));

        // the parent's own points versus its attached orders' points
        assertArrayEquals(new PricePoint[] { OrderTracker.POINT_1 }, tracker.pricePointsForMode(parent, OrderTracker.MODE_TWO));
        assertArrayEquals(new PricePoint[] { OrderTracker.POINT_2, OrderTracker.POINT_5 },
                tracker.pricePointsForMode(parent, OrderTracker.MODE_THREE));
        assertEquals(3, tracker.pricePointsForMode(parent, OrderTracker.MODE_ONE).length);
    }

    @Test
    void pointsOutsideTheShownRowsAreReportedAboveAndBelow() {
        Order parent = order(OrderType.LIMIT, 100.0, Double.MAX_VALUE, null);
        order(OrderType.STOP, Double.MAX_VALUE, 95.0, parent);
        OrderTracker tracker = new OrderTracker();
        tracker.addOrder(parent);

        assertTrue(tracker.hasRemainingAbove(parent, row(97.0)));
        assertTrue(tracker.hasRemainingBelow(parent, row(97.0)));
        assertFalse(tracker.hasRemainingAbove(parent, row(100.0)));
        assertFalse(tracker.hasRemainingBelow(parent, row(95.0)));
        assertFalse(tracker.hasRemainingAbove(parent, null));
        assertEquals(1, tracker.collectBelowOrders(parent, row(97.0)).size());
        assertTrue(tracker.collectAboveOrders(parent, row(100.0)).isEmpty());
    }

    @Test
    void stopEntriesAreNumberedOnlyWhenThereAreSeveralAndUnknownTypesAreNotTracked() {
        Order stopTop = order(OrderType.STOP, Double.MAX_VALUE, 90.0, null);
        Order second = order(OrderType.STOP, Double.MAX_VALUE, 85.0, stopTop);
        OrderTracker tracker = new OrderTracker();
        tracker.addOrder(stopTop);
        assertEquals(Integer.valueOf(1), tracker.getComponentIndex().get(stopTop.getId()));
        assertEquals(Integer.valueOf(2), tracker.getComponentIndex().get(second.getId()));
        assertEquals(85.0, OrderTracker.POINT_7.getPrice(tracker), 1e-9);

        tracker.addOrder(order(OrderType.STOP, Double.MAX_VALUE, 90.0, null));
        assertTrue(tracker.getComponentIndex().isEmpty());

        tracker.addOrder(order(OrderType.MARKET, Double.MAX_VALUE, Double.MAX_VALUE, null));
        assertEquals(0, tracker.pricePointsForMode(stopTop, OrderTracker.MODE_ONE).length);

        assertEquals(3, OrderTracker.indexOfPricePoint(OrderTracker.POINT_3));
        assertSame(OrderTracker.POINT_8, OrderTracker.pricePointAt(8));
        assertNull(OrderTracker.pricePointAt(9));
        assertNull(OrderTracker.pricePointAt(0));
    }

    @Test
    void aPointDraggedToANewPriceIsWrittenIntoItsOrder() {
        Order parent = order(OrderType.LIMIT, 100.0, Double.MAX_VALUE, null);
        Order stop = order(OrderType.STOP, Double.MAX_VALUE, 95.0, parent);
        OrderTracker tracker = new OrderTracker();
        tracker.addOrder(parent);
        double stopLimit = stop.getLimitPrice();

        tracker.movePricePoint(OrderTracker.POINT_2, 93.0);
        assertArrayEquals(new PricePoint[] { OrderTracker.POINT_2 }, tracker.applicablePricePoints(parent, row(93.0)));
        OrderTracker.POINT_2.applyOrder(tracker, stop);
        assertEquals(93.0, stop.getAuxPrice(), 1e-9);
        assertEquals(stopLimit, stop.getLimitPrice(), 1e-9);

        // a stop limit's limit moves with its stop
        Order stopLimitOrder = order(OrderType.STOP_LIMIT, 94.0, 95.0, null);
        OrderTracker.POINT_2.applyOrder(tracker, stopLimitOrder);
        assertEquals(93.0, stopLimitOrder.getAuxPrice(), 1e-9);
        assertEquals(93.0, stopLimitOrder.getLimitPrice(), 1e-9);

        tracker.movePricePoint(OrderTracker.POINT_1, 101.0);
        OrderTracker.POINT_1.applyOrder(tracker, parent);
        assertEquals(101.0, parent.getLimitPrice(), 1e-9);
    }
}
