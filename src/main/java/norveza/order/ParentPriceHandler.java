/*
 * Keeps the tracker's parent price in step with an order's aux price. applyOrder writes the
 * tracker price as the aux price and, where the order's attributes use the parent price, also
 * stores an offset from UseParentTradePrice. cancelOrder reads the price back into the tracker,
 * using the parent-based value when that feature is in use, and then passes the order to
 * addOrderTo. submitLimit and modifyOrder are empty, so this handler creates and modifies no
 * orders itself.
 */
package norveza.order;

import norrivio.attribs.scale.UseParentTradePrice;

import norveza.PaneState;

import jclient.Order;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class ParentPriceHandler extends PricePoint {

    public ParentPriceHandler() {
        super(Tags.BRACKET_BUY_POINT, Tags.SHOW_BRACKET_BUY, Tags.BRACKET_BUY, true, false);
    }

    @Override
    public double priceFor(OrderTracker tracker) {
        return tracker.getParentPrice();
    }

    @Override
    public void setPrice(OrderTracker tracker, double price) {
        tracker.setParentPrice(price);
    }

    @Override
    public void applyOrder(OrderTracker tracker, Order order) {
        StringUtils[] guard = PricePoint.flowGuard();
        double price = this.priceFor(tracker);
        order.setAuxPrice(price);
        boolean usesParentPrice = order.getAttributes().hasParentPrice();
        if (guard != null) {
            if (!usesParentPrice) {
                return;
            }

            // Under the guard, both the attribute flag and UseParentTradePrice.appliesTo must hold
            // before an offset is computed.
            usesParentPrice = UseParentTradePrice.appliesTo(order);
        }

        if (usesParentPrice) {
            // The offset is computed from the same price just written as the aux price, so the two
            // agree.
            double offset = UseParentTradePrice.parentPriceOffset(order, order.getOrderType(), price);
            order.getAttributes().setParentPriceOffset(offset);
        }

    }

    @Override
    public void cancelOrder(OrderTracker tracker, Order order) {
        StringUtils[] guard = PricePoint.flowGuard();
        double price = order.getAuxPrice();
        if (guard != null) {
            if (UseParentTradePrice.isUsed(order)) {
                // When the order uses the parent trade price, the parent-based price replaces the
                // aux price read above.
                price = UseParentTradePrice.parentBasedPrice(order, false);
            }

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
