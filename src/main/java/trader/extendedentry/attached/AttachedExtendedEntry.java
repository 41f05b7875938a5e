package trader.extendedentry.attached;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.Order;

/**
 * Baseline of the orders attached to an order (their number and attributes), taken when a ticket
 * shows the order, so the ticket can tell whether the user changed the attached orders since.
 */
public class AttachedExtendedEntry {
    private Order order;
    private final List<Map<Object, Object>> attached = new ArrayList<>();

    /** Takes the order's attached orders as the baseline. */
    public void capture(Order o) {
        order = o;
        attached.clear();
        attached.addAll(snapshot(o));
    }

    /**
     * Whether the order is the captured one with the same attached orders; the details panel
     * shown is not consulted.
     */
    public boolean isUnchanged(Order o, Object details) {
        if (o == null || o != order) {
            return o == order;
        }
        return attached.equals(snapshot(o));
    }

    private static List<Map<Object, Object>> snapshot(Order o) {
        List<Map<Object, Object>> result = new ArrayList<>();
        if (o != null && o.getAttachedOrders() != null) {
            for (Order child : o.getAttachedOrders()) {
                result.add(new HashMap<>(child.getAttributeMap()));
            }
        }
        return result;
    }
}
