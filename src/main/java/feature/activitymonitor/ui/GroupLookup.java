package feature.activitymonitor.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Order;
import jclient.OrderRow;

/**
 * The attached orders of a group's rows: for a row, the row of the order it hangs from, the
 * chain of such rows, and the index span its attached rows take in the group.
 */
public class GroupLookup {

    private final List<OrderRow> rows;

    public GroupLookup(List<OrderRow> rows) {
        this.rows = rows == null ? Collections.emptyList() : new ArrayList<>(rows);
    }

    public boolean containsRow(OrderRow row) {
        return row != null && rows.contains(row);
    }

    /** The entry of the row whose order heads the row's chain (the row itself when it heads one); null for a row without an order. */
    public ActivityEntry findEntry(OrderRow row) {
        Order order = orderOf(row);
        if (order == null) {
            return null;
        }
        Order root = order;
        while (root.getParentOrder() != null && rowOf(root.getParentOrder()) != null) {
            root = root.getParentOrder();
        }
        OrderRow rootRow = rowOf(root);
        return rootRow == null ? null : new ActivityEntry(rootRow, hasAttached(rootRow));
    }

    /** The entries of the rows the row's order hangs from, the head of the chain first; null when it hangs from none. */
    public List<ActivityEntry> findEntries(OrderRow row) {
        Order order = orderOf(row);
        if (order == null || order.getParentOrder() == null) {
            return null;
        }
        List<ActivityEntry> entries = new ArrayList<>();
        for (Order parent = order.getParentOrder(); parent != null; parent = parent.getParentOrder()) {
            OrderRow parentRow = rowOf(parent);
            if (parentRow == null) {
                break;
            }
            entries.add(0, new ActivityEntry(parentRow, hasAttached(parentRow)));
        }
        return entries.isEmpty() ? null : entries;
    }

    /** The lowest index of the rows attached to the row (all below it when deep, else its direct children), with its own when asked; -1 when there is none. */
    public int minIndex(OrderRow row, boolean deep, boolean withSelf) {
        int min = -1;
        for (int index : span(row, deep, withSelf)) {
            min = min == -1 ? index : Math.min(min, index);
        }
        return min;
    }

    /** The highest index of the rows attached to the row, as minIndex counts them; -1 when there is none. */
    public int maxIndex(OrderRow row, boolean deep, boolean withSelf) {
        int max = -1;
        for (int index : span(row, deep, withSelf)) {
            max = Math.max(max, index);
        }
        return max;
    }

    private List<Integer> span(OrderRow row, boolean deep, boolean withSelf) {
        List<Integer> indexes = new ArrayList<>();
        Order order = orderOf(row);
        if (order == null) {
            return indexes;
        }
        for (int i = 0; i < rows.size(); i++) {
            OrderRow other = rows.get(i);
            Order o = orderOf(other);
            if (other == row ? withSelf : o != null && hangsFrom(o, order, deep)) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    private static boolean hangsFrom(Order order, Order anchor, boolean deep) {
        for (Order parent = order.getParentOrder(); parent != null; parent = deep ? parent.getParentOrder() : null) {
            if (parent == anchor) {
                return true;
            }
        }
        return false;
    }

    private boolean hasAttached(OrderRow row) {
        return maxIndex(row, false, false) != -1;
    }

    private OrderRow rowOf(Order order) {
        for (OrderRow row : rows) {
            if (orderOf(row) == order) {
                return row;
            }
        }
        return null;
    }

    private static Order orderOf(OrderRow row) {
        return row == null || !row.isOrderRow() ? null : row.getOrder();
    }
}
