package feature.blotter.entry;

import belvalio.OrderDefault;

import jclient.Order;

import norrivio.Attribute;
import norrivio.Attributes;

/**
 * Applies the entry defaults of an order's preset to the order: every preset attribute the order
 * does not set yet.
 */
public final class OrderEntryDefaults {

    private OrderEntryDefaults() {
    }

    public static void apply(Order order) {
        OrderDefault defaults = order == null ? null : order.getOrderDefault();
        if (defaults == null || defaults.getAttributes() == null) {
            return;
        }
        Attributes target = order.attributes();
        for (Object value : defaults.getAttributes().values()) {
            if (value instanceof Attribute && !target.has(value.getClass())) {
                target.put((Attribute<?>) value);
            }
        }
    }
}
