/*
 * Keeps the tracker's stop price in step with an order's aux price, and reports itself as
 * marketable. applyOrder writes the stop price as the aux price and, depending on the order type,
 * also as the trigger price and the limit price. cancelOrder reads the price back, using the
 * parent-based price when UseParentTradePrice is in use. submitLimit goes on only for a contract
 * that supports stops, creating a STOP action with the given price in the second price slot.
 * modifyOrder reprices LIMIT orders to the given absolute price and queues them.
 */
package norveza.order;

import norrivio.attribs.scale.UseParentTradePrice;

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

public class StopLossHandler extends PricePoint {

    public StopLossHandler() {
        super(Tags.BRACKET_BUY_POINT, Tags.SHOW_BRACKET_BUY, Tags.BRACKET_BUY, true, true);
    }

    @Override
    public boolean isMarketable() {
        return true;
    }

    @Override
    public double priceFor(OrderTracker tracker) {
        return tracker.getStopPrice();
    }

    @Override
    public void setPrice(OrderTracker tracker, double price) {
        tracker.setStopPrice(price);
    }

    @Override
    public void applyOrder(OrderTracker tracker, Order order) {
        double price = this.priceFor(tracker);
        order.setAuxPrice(price);
        StringUtils[] guard = PricePoint.flowGuard();
        // Under the guard, the trigger and the limit are decided separately: usesTriggerPrice sets
        // the trigger, limitFollowsStop sets the limit, and a type can meet both.
        boolean flag = order.getOrderType().usesTriggerPrice();
        if (guard != null) {
            if (flag) {
                order.setTriggerPrice(price);
            }

            flag = order.getOrderType().limitFollowsStop();
        }

        if (flag) {
            order.setLimitPrice(price);
        }

    }

    @Override
    public void cancelOrder(OrderTracker tracker, Order order) {
        StringUtils[] guard = PricePoint.flowGuard();
        double price = order.getAuxPrice();
        if (guard != null) {
            if (UseParentTradePrice.isUsed(order)) {
                price = UseParentTradePrice.parentBasedPrice(order, false);
            }

            this.setPrice(tracker, price);
            this.addOrderTo(tracker, order);
        }

    }

    @Override
    public Cursor cursorFor(CellRenderer cr, Order order) {
        StringUtils[] guard = PricePoint.flowGuard();
        boolean matches = this.matchesOrder(order, OrderType.STOP, 1);
        if (order == null) {
            return this.isRenderedAs(cr) ? CursorSet.SELL_ENABLED : CursorSet.SELL_DISABLED;
        } else {
            if (guard != null) {
                // A LIMIT order that matchesOrder rejects gets the same SELL cursor as when no
                // order is given, not the base class cursor.
                if (!matches && order.getOrderType() == OrderType.LIMIT) {
                    return this.isRenderedAs(cr) ? CursorSet.SELL_ENABLED : CursorSet.SELL_DISABLED;
                }
            }

            return matches ? CursorSet.BLOCKED : super.cursorFor(cr, order);
        }
    }

    @Override
    public void submitLimit(PaneState panestate, char action, double price) {
        StringUtils[] guard = PricePoint.flowGuard();
        Contract2 contract = panestate.getContract();
        // Under the guard, a pane without a contract ends here, before getOrderTypeSupport is
        // reached.
        if (guard != null) {
            if (contract == null) {
                return;
            }

            contract = panestate.getContract();
        }

        if (contract.getOrderTypeSupport().supportsStop()) {
            // Double.MAX_VALUE fills the first price and the given price the second, the reverse
            // of the LIMIT actions in the other handlers.
            Order created = this.createAction(action, OrderType.STOP, Double.MAX_VALUE, price);
            this.modifyOrder(panestate, created, price);
        }

    }

    @Override
    public void modifyOrder(PaneState panestate, Order order, double price) {
        // Only LIMIT orders are repriced. Any other type, a STOP order included, returns without
        // sending anything.
        if (order.getOrderType() == OrderType.LIMIT) {
            Order modified = OrderFactory.modifyPrice(order, new ColumnCategory(PriceType.ABSOLUTE, price), panestate.getHotkeyHandler().getOrderSettings(), ClearingHandler.DEFAULT);
            this.sendToQueue(modified);
        }

    }
}
