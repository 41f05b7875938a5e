package trader.order;

import belvalio.OrderSettings;

import jclient.Order;

import jutils.StringUtils;

import pelbetec.order.SizeType;

import syvivio.OrderType;

import talnozo.Fraction;

import trader.order.proc.CloningType;

/**
 * Makes changed copies of orders: at a new price, at two new prices, or as another order type.
 * The copy keeps the original's id, so sending it changes the order already sent.
 */
public final class OrderFactory {

    private OrderFactory() {
    }

    /** The order at a new price: its limit price, or its stop price for types without a limit. */
    public static Order modifyPrice(Order order, ColumnCategory price, OrderSettings settings, ClearingHandler clearing) {
        Order changed = copy(order, settings, clearing);
        setPrimaryPrice(changed, price);
        return changed;
    }

    /** The order at a new limit price and a new aux (stop) price; a price given no value stays. */
    public static Order modifyPrices(Order order, ColumnCategory primary, ColumnCategory secondary, OrderSettings settings,
            ClearingHandler clearing) {
        Order changed = copy(order, settings, clearing);
        setPrimaryPrice(changed, primary);
        if (secondary != null && secondary.hasValue()) {
            changed.setAuxPrice(secondary.resolve(changed.getAuxPrice()));
        }
        return changed;
    }

    /**
     * The order made into another type at the price, its size set from the size value read as the
     * size type gives, and its aux price set when one is given (Double.MAX_VALUE for none).
     */
    public static Order modifyToType(Order order, OrderType type, ColumnCategory price, SizeType sizeType, double sizeValue,
            double auxPrice, OrderSettings settings, ClearingHandler clearing) {
        Order changed = copy(order, settings, clearing);
        changed.setOrderTypeCode(type.getCode());
        setPrimaryPrice(changed, price);
        if (StringUtils.isValid(auxPrice)) {
            changed.setAuxPrice(auxPrice);
        }
        Fraction size = order.getQuantity();
        if (sizeType != null && size != null && size.hasValue()) {
            changed.setQuantity(new Fraction(sizeType.sizeFor(size.toDouble(), sizeValue)));
        }
        return changed;
    }

    private static Order copy(Order order, OrderSettings settings, ClearingHandler clearing) {
        Order changed = new Order(order, CloningType.DUPLICATE_KEEP_ID);
        (clearing != null ? clearing : ClearingHandler.DEFAULT).apply(order, changed);
        // An order without its own time in force takes the one the settings give.
        if (settings != null && StringUtils.isEmpty(changed.getTimeInForce()) && !StringUtils.isEmpty(settings.getTimeInForce())) {
            changed.setTimeInForce(settings.getTimeInForce());
        }
        return changed;
    }

    private static void setPrimaryPrice(Order order, ColumnCategory price) {
        if (price == null || !price.hasValue()) {
            return;
        }
        OrderType type = order.getOrderType();
        if (type == null || type.hasLimitPrice() || !type.hasAuxPrice()) {
            order.setLimitPrice(price.resolve(order.getLimitPrice()));
        } else {
            order.setAuxPrice(price.resolve(order.getAuxPrice()));
        }
    }
}
