package trader.extendedentry.attached;

import java.util.ArrayList;
import java.util.List;

import belvalio.IAttachedOrderSupport;

import jclient.Order;

import pelbetec.AutoStop;

import trader.common.hotkey.HotkeyHandler;
import trader.order.OrderPricing;
import trader.order.Unit;

/**
 * Builds the orders a preset attaches to a new order: a stop or a trailing stop on the other
 * side, for the parent's quantity, priced from the preset's stop or trailing amount. The caller
 * attaches them to the parent.
 */
public final class AttachedOrderLookup {

    private AttachedOrderLookup() {
    }

    /** The orders to attach for the preset's attached order type; none for NONE or no parent. */
    public static List<Order> createAttachedOrders(Order parent, HotkeyHandler hotkeys, AutoStop type,
            IAttachedOrderSupport params) {
        List<Order> orders = new ArrayList<>();
        if (parent == null || type == null || type == AutoStop.NONE || params == null) {
            return orders;
        }
        Order child = new Order(parent.getContract());
        child.setSide(parent.getSide() == Order.SELL ? Order.BUY : Order.SELL);
        child.setQuantity(parent.getQuantity());
        child.setOrderTypeCode(type.getOrderType());
        if (type == AutoStop.AUTO_TRAILING_STOP) {
            double trail = offset(params.getTrailingAmount(), parent.getLimitPrice());
            if (!Double.isNaN(trail)) {
                child.setAuxPrice(trail);
            }
        } else {
            double offset = offset(params.getStopAmount(), parent.getLimitPrice());
            double limit = parent.getLimitPrice();
            if (!Double.isNaN(offset) && isPrice(limit)) {
                // A buy's stop sits below its price, a sell's above.
                child.setAuxPrice(parent.getSide() == Order.SELL ? limit + offset : limit - offset);
            }
        }
        orders.add(child);
        return orders;
    }

    /** The amount as a price distance: a percentage is taken of the reference price. */
    private static double offset(OrderPricing pricing, double reference) {
        if (pricing == null || pricing.amount() == null || pricing.amount().trim().isEmpty()) {
            return Double.NaN;
        }
        double amount;
        try {
            amount = Double.parseDouble(pricing.amount().trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
        if (pricing.unit() == Unit.PERCENT) {
            return isPrice(reference) ? reference * amount / 100.0 : Double.NaN;
        }
        return amount;
    }

    private static boolean isPrice(double price) {
        return price != Double.MAX_VALUE && !Double.isNaN(price) && price > 0;
    }
}
