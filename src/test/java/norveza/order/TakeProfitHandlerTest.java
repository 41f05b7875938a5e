package norveza.order;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import norveza.QuoteSource;
import syvivio.OrderType;

/** A stop-limit order on the ladder: its trigger sits on the take-profit point and a drag there moves only the trigger. */
class TakeProfitHandlerTest {

    private static QuoteSource row(double price) {
        return () -> price;
    }

    @Test
    void theTriggerOfAStopLimitOrderIsTheTakeProfitPointAndADragWritesOnlyIt() {
        Order order = new Order(new Contract2(8315, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setOrderType(OrderType.STOP_LIMIT);
        order.setAuxPrice(95.0);
        order.setLimitPrice(94.0);

        OrderTracker tracker = new OrderTracker();
        tracker.addOrder(order);
        assertArrayEquals(new PricePoint[] { OrderTracker.POINT_3 }, tracker.applicablePricePoints(order, row(95.0)));
        assertArrayEquals(new PricePoint[] { OrderTracker.POINT_4 }, tracker.applicablePricePoints(order, row(94.0)));

        tracker.movePricePoint(OrderTracker.POINT_3, 96.0);
        OrderTracker.POINT_3.applyOrder(tracker, order);
        assertEquals(96.0, order.getAuxPrice(), 1e-9);
        assertEquals(94.0, order.getLimitPrice(), 1e-9);
        assertArrayEquals(new PricePoint[] { OrderTracker.POINT_3 }, tracker.applicablePricePoints(order, row(96.0)));
    }
}
