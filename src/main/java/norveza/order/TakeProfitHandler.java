/*
 * Keeps the tracker's short stop-limit value in step with an order's aux price, and labels itself
 * with the take-profit display text. applyOrder and cancelOrder copy that value between tracker
 * and order, and cancelOrder then passes the order to addOrderTo. The cursor depends on whether
 * matchesOrder accepts the order as TRAILING. submitLimit makes a TRAILING action when the
 * contract supports trailing orders. modifyOrder reprices accepted orders to the given absolute
 * price and queues them.
 */
package norveza.order;

import java.awt.Cursor;

import norveza.PaneState;
import norveza.columns.renders.CellRenderer;
import norveza.columns.renders.CursorSet;

import jclient.Contract2;
import jclient.Order;
import jclient.PriceType;

import syvivio.OrderType;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.ClearingHandler;
import trader.order.ColumnCategory;
import trader.order.OrderFactory;

public class TakeProfitHandler extends PricePoint {

    public TakeProfitHandler() {
        super(Tags.BRACKET_BUY_POINT, Tags.SHOW_BRACKET_BUY, Tags.TAKE_PROFIT, true, true);
    }

    @Override
    public boolean isMarketable() {
        return true;
    }

    @Override
    public double priceFor(OrderTracker tracker) {
        return tracker.getStopLimitShort();
    }

    @Override
    public void setPrice(OrderTracker tracker, double price) {
        tracker.setStopLimitShort(price);
    }

    @Override
    public void applyOrder(OrderTracker tracker, Order order) {
        double price = this.priceFor(tracker);
        order.setAuxPrice(price);
    }

    @Override
    public void cancelOrder(OrderTracker tracker, Order order) {
        // There is no guard here: the aux price is always copied back, with no parent-based
        // substitute as in the stop and parent handlers.
        this.setPrice(tracker, order.getAuxPrice());
        this.addOrderTo(tracker, order);
    }

    @Override
    public Cursor cursorFor(CellRenderer cr, Order order) {
        StringUtils[] guard = PricePoint.flowGuard();
        boolean matches = this.matchesOrder(order, OrderType.TRAILING, 1);
        if (order == null) {
            return this.isRenderedAs(cr) ? CursorSet.STOP_ENABLED : CursorSet.STOP_DISABLED;
        } else {
            // Under the guard, an unmatched LIMIT or STOP order gets the STOP cursor that is also
            // shown with no order. Other unmatched types get the base cursor.
            if (guard != null) {
                if (!matches) {
                    if (order.getOrderType() == OrderType.LIMIT) {
                        return this.isRenderedAs(cr) ? CursorSet.STOP_ENABLED : CursorSet.STOP_DISABLED;
                    }

                    if (order.getOrderType() == OrderType.STOP) {
                        return this.isRenderedAs(cr) ? CursorSet.STOP_ENABLED : CursorSet.STOP_DISABLED;
                    }
                }
            }

            return matches ? CursorSet.BLOCKED : super.cursorFor(cr, order);
        }
    }

    @Override
    public String getDisplayName() {
        return Tags.TAKE_PROFIT_LABEL.getDisplayText();
    }

    @Override
    public void submitLimit(PaneState panestate, char action, double price) {
        StringUtils[] guard = PricePoint.flowGuard();
        Contract2 contract = panestate.getContract();
        // Under the guard, a pane without a contract stops here, before the trailing support
        // check.
        if (guard != null) {
            if (contract == null) {
                return;
            }

            contract = panestate.getContract();
        }

        if (contract.getOrderTypeSupport().supportsTrailing()) {
            // The given price goes into the second price slot, and the first is Double.MAX_VALUE.
            Order created = this.createAction(action, OrderType.TRAILING, Double.MAX_VALUE, price);
            this.modifyOrder(panestate, created, price);
        }

    }

    @Override
    public void modifyOrder(PaneState panestate, Order order, double price) {
        StringUtils[] guard = PricePoint.flowGuard();
        // Under the guard, LIMIT and STOP orders are accepted. Without it, only LIMIT orders are.
        if (guard != null) {
            if (order.getOrderType() != OrderType.LIMIT) {
                if (order.getOrderType() != OrderType.STOP) {
                    return;
                }
            }
        } else if (order.getOrderType() != OrderType.LIMIT) {
            return;
        }

        // The first price becomes absolute at the given value, and the second is passed as
        // PriceType.DEFAULT with Double.MAX_VALUE. The repriced order is then sent to the queue.
        Order modified = OrderFactory.modifyPrices(order, new ColumnCategory(PriceType.ABSOLUTE, price), new ColumnCategory(PriceType.DEFAULT, Double.MAX_VALUE), panestate.getHotkeyHandler().getOrderSettings(), ClearingHandler.DEFAULT);
        this.sendToQueue(modified);

    }
}
