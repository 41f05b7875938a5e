/*
 * Keeps an order tracker's limit price in step with an order's limit price. priceFor and setPrice
 * read and write the tracker value, applyOrder copies it onto an order, and cancelOrder copies it
 * back and then passes the order to addOrderTo. With no order, the cursor depends only on the
 * renderer. submitLimit builds a LIMIT action at the given price and passes it to modifyOrder,
 * which is empty here.
 */
package norveza.order;

import java.awt.Cursor;

import norveza.PaneState;
import norveza.columns.renders.CellRenderer;
import norveza.columns.renders.CursorSet;

import jclient.Order;

import syvivio.OrderType;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class LimitPriceHandler extends PricePoint {

    public LimitPriceHandler() {
        super(Tags.LIMIT_POINT, Tags.SHOW_LIMIT, Tags.LIMIT, true, true);
    }

    @Override
    public double priceFor(OrderTracker tracker) {
        return tracker.getLimitPrice();
    }

    @Override
    public void setPrice(OrderTracker tracker, double price) {
        tracker.setLimitPrice(price);
    }

    @Override
    public void applyOrder(OrderTracker tracker, Order order) {
        order.setLimitPrice(this.priceFor(tracker));
    }

    @Override
    public void cancelOrder(OrderTracker tracker, Order order) {
        // The tracker value is set first, so it already holds the order's limit price when
        // addOrderTo runs.
        this.setPrice(tracker, order.getLimitPrice());
        this.addOrderTo(tracker, order);
    }

    @Override
    public Cursor cursorFor(CellRenderer cr, Order order) {
        StringUtils[] guard = PricePoint.flowGuard();
        if (order == null) {
            return this.isRenderedAs(cr) ? CursorSet.BUY_ENABLED : CursorSet.BUY_DISABLED;
        } else {
            if (guard != null) {
                // When the guard is present, an order that matchesOrder accepts as LIMIT (with
                // argument 2) gets BLOCKED, and every other order falls to the base class cursor.
                if (this.matchesOrder(order, OrderType.LIMIT, 2)) {
                    return CursorSet.BLOCKED;
                }
            }

            return super.cursorFor(cr, order);
        }
    }

    @Override
    public void submitLimit(PaneState panestate, char action, double price) {
        // The given price fills the first price argument of createAction, and Double.MAX_VALUE
        // fills the second.
        Order created = this.createAction(action, OrderType.LIMIT, price, Double.MAX_VALUE);
        this.modifyOrder(panestate, created, price);
    }

    @Override
    public void modifyOrder(PaneState panestate, Order order, double price) {
    }
}
