package trader.order.confirm;

import java.awt.Window;
import java.util.Objects;

import jclient.Order;

/**
 * Key of an open confirmation dialog: the window it belongs to, the order it confirms (both by
 * identity) and an optional variant, so one dialog is kept per parent and order.
 */
final class InstanceKey {

    private final Window parent;
    private final Order order;
    private final Object variant;

    InstanceKey(Window parent, Order order, Object variant) {
        this.parent = parent;
        this.order = order;
        this.variant = variant;
    }

    Window getParent() {
        return parent;
    }

    Order getOrder() {
        return order;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InstanceKey)) {
            return false;
        }
        InstanceKey other = (InstanceKey) o;
        return parent == other.parent && order == other.order && Objects.equals(variant, other.variant);
    }

    @Override
    public int hashCode() {
        return (System.identityHashCode(parent) * 31 + System.identityHashCode(order)) * 31 + Objects.hashCode(variant);
    }

    @Override
    public String toString() {
        return "InstanceKey[" + order + (variant == null ? "" : ", " + variant) + "]";
    }
}
