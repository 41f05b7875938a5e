package feature.details.common;

import java.util.HashMap;
import java.util.Map;

import jclient.Order;

/**
 * Baseline of an order's details (its attributes) taken when a ticket shows the order, so the
 * ticket can tell whether the user changed any of them since.
 */
public class DetailsHelper {
    private Order order;
    private Map<Object, Object> attributes = new HashMap<>();

    /** Takes the order's current details as the baseline. */
    public void capture(Order o) {
        order = o;
        attributes = o == null ? new HashMap<>() : new HashMap<>(o.getAttributeMap());
    }

    /** Whether the order is the captured one with the same details; every attribute counts. */
    public boolean isUnchanged(Order o, Object details) {
        if (o == null || o != order) {
            return o == order;
        }
        return attributes.equals(new HashMap<>(o.getAttributeMap()));
    }
}
