/*
 * Keeps the tracker's trail price in step with an order's limit side. applyOrder writes the price
 * either as the combo limit for combo orders or as the plain limit price, and records a
 * parent-price offset when UseParentTradePrice applies. For stop-limit types with a linked limit
 * offset, it then recomputes that offset from the aux and limit prices. cancelOrder reads the
 * limit price back into the tracker. submitLimit creates a LIMIT action at the given price, and
 * modifyOrder converts an accepted order into an absolute-priced LIMIT order and queues it.
 */
package norveza.order;

import norrivio.attribs.combo.LeginPrio;
import norrivio.attribs.scale.UseParentTradePrice;

import java.awt.Cursor;

import norveza.PaneState;
import norveza.columns.renders.CellRenderer;
import norveza.columns.renders.CursorSet;

import jclient.Order;
import jclient.PriceType;

import pelbetec.order.SizeType;

import syvivio.OrderType;

import jutils.StringUtils;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;
import trader.order.ClearingHandler;
import trader.order.ColumnCategory;
import trader.order.OrderFactory;

public class StopEntryHandler extends PricePoint {

    public StopEntryHandler() {
        super(Tags.STOP_ENTRY_POINT, Tags.SHOW_STOP_ENTRY, Tags.STOP_ENTRY, true, true);
    }

    @Override
    public double priceFor(OrderTracker tracker) {
        return tracker.getTrailPrice();
    }

    @Override
    public void setPrice(OrderTracker tracker, double price) {
        tracker.setTrailPrice(price);
    }

    @Override
    public void applyOrder(OrderTracker tracker, Order order) {
        double price = this.priceFor(tracker);
        StringUtils[] guard = PricePoint.flowGuard();
        boolean flag = order.isCombo();
        // A combo order takes the price as its combo limit with FIRST_IN priority, which skips
        // both the parent offset step and setLimitPrice.
        if (guard != null && flag) {
            order.setComboLimitPrice(price, LeginPrio.Type.FIRST_IN);
        } else {
            if (guard != null) {
                flag = UseParentTradePrice.appliesTo(order);
            }

            // The offset is taken from the incoming price before setLimitPrice, so it matches the
            // limit about to be written.
            if (flag) {
                double offset = UseParentTradePrice.parentPriceOffset(order, order.getOrderType(), price);
                order.getAttributes().setParentPriceOffset(offset);
            }

            order.setLimitPrice(price);
        }

        // flag is reused here. Under the guard the order must pass three checks in turn before the
        // offset is recomputed: stop-limit type, limit-offset support, and a linked offset.
        flag = order.getOrderType().isStopLimitType();
        if (guard != null) {
            if (!flag) {
                return;
            }

            flag = order.getOrderType().supportsLimitOffset();
            if (!flag) {
                return;
            }

            flag = order.isLimitOffsetLinked();
        }

        if (flag) {
            // Uses the aux price and the limit price just written. A Double.MAX_VALUE result is
            // not stored, so the previous offset stays on the order.
            double offset = PriceCalculator.limitOffset(order.getOrderType(), order.getSide(), order.getAuxPrice(), order.getLimitPrice());
            if (offset != Double.MAX_VALUE) {
                order.setLimitOffset(offset);
            }
        }

    }

    @Override
    public void cancelOrder(OrderTracker tracker, Order order) {
        StringUtils[] guard = PricePoint.flowGuard();
        double price = order.getLimitPrice();
        if (guard != null) {
            // A market order keeps its raw limit price even when the parent trade price is in use.
            if (UseParentTradePrice.isUsed(order) && !order.getOrderType().isMarket()) {
                price = UseParentTradePrice.parentBasedPrice(order, false);
            }

            this.setPrice(tracker, price);
            this.addOrderTo(tracker, order);
        }

    }

    @Override
    public Cursor cursorFor(CellRenderer cr, Order order) {
        StringUtils[] guard = PricePoint.flowGuard();
        boolean matches = this.matchesOrder(order, OrderType.LIMIT, 3);
        if (order == null) {
            return this.isRenderedAs(cr) ? CursorSet.BUY_ENABLED : CursorSet.BUY_DISABLED;
        } else {
            // Under the guard, a LIMIT, STOP or TRAILING order that matchesOrder rejects gets the
            // LIMIT cursor, enabled or disabled by isRenderedAs. A matched order gets BLOCKED, and
            // any other type gets the base cursor.
            if (guard != null) {
                if (!matches) {
                    if (order.getOrderType() == OrderType.LIMIT) {
                        return this.isRenderedAs(cr) ? CursorSet.LIMIT_ENABLED : CursorSet.LIMIT_DISABLED;
                    }

                    if (order.getOrderType() == OrderType.STOP) {
                        return this.isRenderedAs(cr) ? CursorSet.LIMIT_ENABLED : CursorSet.LIMIT_DISABLED;
                    }

                    if (order.getOrderType() == OrderType.TRAILING) {
                        return this.isRenderedAs(cr) ? CursorSet.LIMIT_ENABLED : CursorSet.LIMIT_DISABLED;
                    }
                }
            }

            return matches ? CursorSet.BLOCKED : super.cursorFor(cr, order);
        }
    }

    @Override
    public void submitLimit(PaneState panestate, char action, double price) {
        Order created = this.createAction(action, OrderType.LIMIT, price, Double.MAX_VALUE);
        this.modifyOrder(panestate, created, price);
    }

    @Override
    public void modifyOrder(PaneState panestate, Order order, double price) {
        StringUtils[] guard = PricePoint.flowGuard();
        if (guard != null) {
            // Under the guard, LIMIT, STOP and TRAILING orders go on. Without the guard, only
            // LIMIT orders pass.
            if (order.getOrderType() != OrderType.LIMIT) {
                if (order.getOrderType() != OrderType.STOP) {
                    if (order.getOrderType() != OrderType.TRAILING) {
                        return;
                    }
                }
            }
        } else if (order.getOrderType() != OrderType.LIMIT) {
            return;
        }

        // Converts the order to LIMIT at the given absolute price, sized at 100 with
        // SizeType.PERCENTAGE, using the pane's hotkey order settings. The result goes straight to
        // sendToQueue.
        Order modified = OrderFactory.modifyToType(order, OrderType.LIMIT, new ColumnCategory(PriceType.ABSOLUTE, price), SizeType.PERCENTAGE, 100, Double.MAX_VALUE, panestate.getHotkeyHandler().getOrderSettings(), ClearingHandler.DEFAULT);
        this.sendToQueue(modified);

    }
}
