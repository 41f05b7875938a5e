/*
 * Keeps the tracker's trail stop in step with an order's aux price in one direction only.
 * applyOrder reports an error instead of writing to the order, and submitLimit and modifyOrder are
 * empty. cancelOrder fills the tracker from the aux price. When that price is not valid, it uses a
 * trailing stop computed from the limit price of the parent LIMIT order.
 */
package norveza.order;

import norveza.PaneState;

import jclient.Order;

import syvivio.OrderType;

import jutils.StringUtils;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;

public class TrailingHandler extends PricePoint {

    public TrailingHandler() {
        super(Tags.TRAILING_POINT, Tags.SHOW_TRAILING, Tags.TRAIL_DOLLAR, false, false);
    }

    @Override
    public double priceFor(OrderTracker tracker) {
        return tracker.getTrailStop();
    }

    @Override
    public void setPrice(OrderTracker tracker, double price) {
        tracker.setTrailStop(price);
    }

    @Override
    public void applyOrder(OrderTracker tracker, Order order) {
        // Nothing is written to the order, so a caller gets only the reported error.
        StringUtils.reportError("Trailing cannot be changed");
    }

    @Override
    public void cancelOrder(OrderTracker tracker, Order order) {
        StringUtils[] guard = PricePoint.flowGuard();
        double price = order.getAuxPrice();
        if (guard != null) {
            if (!StringUtils.isValid(price)) {
                // Without a valid price, derive it from the parent limit order's price
                Order parent = order.getParent();
                if (parent != null && parent.getOrderType() == OrderType.LIMIT) {
                    // The order's type, trailing amount, side and trailing unit are applied to the
                    // parent's limit price. A missing parent or a parent of another type leaves
                    // the invalid aux price as it is.
                    price = PriceCalculator.trailingStopPrice(order, order.getOrderType(), order.getParent().getLimitPrice(), order.getTrailingAmount(), order.getSide(), order.getAttributes().getTrailingUnit());
                }
            }

            // The tracker gets a price even when it is still invalid, before addOrderTo runs.
            this.setPrice(tracker, price);
            this.addOrderTo(tracker, order);
        }

    }

    @Override
    public void submitLimit(PaneState panestate, char action, double price) {
    }

    @Override
    public void modifyOrder(PaneState panestate, Order order, double price) {
    }
}
