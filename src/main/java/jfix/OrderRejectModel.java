package jfix;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import jclient.Order;

/**
 * The answer to an advanced reject of an order: the order and the values the user supplied for
 * the reject's fields, by the FIX tag they are sent under.
 */
public class OrderRejectModel {
    private final Order order;
    private final Map<Integer, String> values;

    public OrderRejectModel(Order order, Map<Integer, String> values) {
        this.order = order;
        this.values = values == null ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** The order the reject was for. */
    public Order getOrder() {
        return order;
    }

    /** The values supplied, by FIX tag, in the order they were asked for. */
    public Map<Integer, String> getValues() {
        return values;
    }
}
