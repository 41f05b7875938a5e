/*
 * Records the FIX state of an order and its children under their order ids, so a later call can
 * tell whether any of those states has moved. track writes the states into the shared map.
 * hasChangedOrder checks the order, then its children, against the stored states through
 * isStateChanged.
 */
package norveza.order;

import java.util.HashMap;
import java.util.Map;

import jclient.Order;

import jfix.FixOrderState;

import jutils.StringUtils;

public class OrderStateTracker {

    /**
     * Raw map from an order id, boxed as a Long, to the FixOrderState that track last stored for
     * it. A later put for the same id replaces the earlier state.
     */
    private Map orderStates = new HashMap();

    public boolean hasTrackedOrders() {
        StringUtils[] guard = PricePoint.flowGuard();
        int size = this.orderStates.size();
        if (guard != null) {
            size = size > 0 ? 1 : 0;
        }

        return (size & 1) != 0;
    }

    public void track(Order order) {
        StringUtils[] guard = PricePoint.flowGuard();
        this.orderStates.put(new Long(order.getOrderId()), order.getFixState());
        int index = 0;

        while (index < order.getChildCount()) {
            Order child = order.getChild(index);
            this.orderStates.put(new Long(child.getOrderId()), child.getFixState());
            ++index;
            if (guard == null) {
                break;
            }
        }

    }

    boolean isStateChanged(Order order) {
        // Compares references. An order never passed to track gets null from the map, so it counts
        // as changed unless its own state is also null.
        return (FixOrderState) this.orderStates.get(new Long(order.getOrderId())) != order.getFixState();
    }

    public boolean hasChangedOrder(Order order) {
        StringUtils[] guard = PricePoint.flowGuard();
        int changed = this.isStateChanged(order) ? 1 : 0;
        if (guard != null) {
            if (changed != 0) {
                return true;
            }

            // When the guard is present and the parent is unchanged, the counter goes back to
            // zero, so the child scan starts at the first child.
            changed = 0;
        }

        int index = changed;

        while (index < order.getChildCount()) {
            boolean childChanged = this.isStateChanged(order.getChild(index));
            if (guard == null) {
                return childChanged;
            }

            if (childChanged) {
                return true;
            }

            ++index;
        }

        return false;
    }
}
