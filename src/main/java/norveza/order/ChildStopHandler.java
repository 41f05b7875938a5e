package norveza.order;

import norveza.PaneState;

import jclient.Order;
import jclient.PriceType;

import syvivio.OrderType;

import trader.common.tag.Tags;
import trader.order.ClearingHandler;
import trader.order.ColumnCategory;
import trader.order.OrderFactory;

/**
 * Limit price point of a stop limit order or of its first stop limit component, backed by the
 * tracker's stop limit long price. It reads and writes the order's limit price.
 */
public class ChildStopHandler extends PricePoint {

    public ChildStopHandler() {
        super(Tags.STOP_LIMIT, Tags.SHOW_LIMIT, Tags.STOP_LIMIT_PRICE, true, true);
    }

    @Override
    public double priceFor(OrderTracker tracker) {
        return tracker.getStopLimitLong();
    }

    @Override
    public void setPrice(OrderTracker tracker, double price) {
        tracker.setStopLimitLong(price);
    }

    @Override
    public void applyOrder(OrderTracker tracker, Order order) {
        order.setLimitPrice(this.priceFor(tracker));
    }

    @Override
    public void cancelOrder(OrderTracker tracker, Order order) {
        this.setPrice(tracker, order.getLimitPrice());
        this.addOrderTo(tracker, order);
    }

    @Override
    public void submitLimit(PaneState panestate, char action, double price) {
        // The limit of a stop limit is placed with its stop; a click on it alone places nothing.
    }

    @Override
    public void modifyOrder(PaneState panestate, Order order, double price) {
        // Only stop limit orders have this limit; it moves to the clicked price.
        if (order.getOrderType() != OrderType.STOP_LIMIT) {
            return;
        }
        Order modified = OrderFactory.modifyPrice(order, new ColumnCategory(PriceType.ABSOLUTE, price), panestate.getHotkeyHandler().getOrderSettings(), ClearingHandler.DEFAULT);
        this.sendToQueue(modified);
    }
}
