package feature.blotter;

import java.util.Collection;
import java.util.Comparator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import jclient.Order;

/**
 * The parent/child structure of a blotter's orders and which parents are drilled open. Children
 * are found among the orders the blotter shows, by their parent id.
 */
public class OrderTree {

    /** Children sort by order id, oldest first. */
    private static final Comparator<Order> BY_ID = Comparator.comparingLong(Order::getOrderId);

    private final Supplier<? extends Collection<Order>> orders;
    private final Set<Long> expanded = ConcurrentHashMap.newKeySet();

    public OrderTree(Supplier<? extends Collection<Order>> orders) {
        this.orders = orders;
    }

    /** The shown orders whose parent has the id, sorted by order id; empty when there are none. */
    public SortedSet<Order> getChildren(long parentId) {
        SortedSet<Order> children = new TreeSet<>(BY_ID);
        Collection<Order> all = orders.get();
        if (all != null) {
            for (Order o : all) {
                if (o != null && o.hasParent() && o.getParentId() == parentId) {
                    children.add(o);
                }
            }
        }
        return children;
    }

    /** Whether the order has children: shown ones, or ones the order itself knows of. */
    public boolean hasChildren(Order order) {
        if (order == null) {
            return false;
        }
        return order.hasChildren() || !getChildren(order.getOrderId()).isEmpty();
    }

    public boolean isExpanded(Order order) {
        return order != null && expanded.contains(order.getOrderId());
    }

    public void setExpanded(Order order, boolean open) {
        if (order == null) {
            return;
        }
        if (open) {
            expanded.add(order.getOrderId());
        } else {
            expanded.remove(order.getOrderId());
        }
    }

    /** Opens a closed parent or closes an open one; returns whether it is open now. */
    public boolean toggle(Order order) {
        boolean open = !isExpanded(order);
        setExpanded(order, open);
        return open;
    }
}
