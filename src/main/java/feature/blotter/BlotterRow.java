package feature.blotter;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jclient.Order;
import jclient.OrderRow;

/**
 * A row of a blotter table. It shows the order's open/close choice, and it keeps the columns in
 * which it stands for a group of orders: those columns offer the group's fixed choices rather
 * than the order's own.
 */
public class BlotterRow extends OrderRow {

    private final Set<Object> groupColumns = new CopyOnWriteArraySet<>();

    public BlotterRow(Order order) {
        super(order);
    }

    /** The order's open/close code ('O', 'C', ...); '?' while the row has no order or none is set. */
    public char getOpenClose() {
        Order order = getOrder();
        return order == null ? '?' : order.getAttributes().openClose();
    }

    /** The columns in which the row stands for its group; read-only. */
    public Set<Object> getRowGroup() {
        return Collections.unmodifiableSet(groupColumns);
    }

    /** Marks the column as one in which the row stands for its group. */
    public void addGroupColumn(Object column) {
        groupColumns.add(column);
    }

    public void removeGroupColumn(Object column) {
        groupColumns.remove(column);
    }
}
