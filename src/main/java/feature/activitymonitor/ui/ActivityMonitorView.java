package feature.activitymonitor.ui;

import java.util.Collection;
import java.util.List;

import jclient.OrderRow;

import jtable.row.DateFormatContext;

/**
 * The rows of an activity monitor table as a tree: rows in display order, with child rows under
 * expandable parents.
 */
public interface ActivityMonitorView extends Iterable<OrderRow> {

    /** True when any row matches. */
    default boolean anyMatch(jtable.row.RowMatcher matcher) {
        for (OrderRow row : this) {
            if (matcher.matches(row)) {
                return true;
            }
        }
        return false;
    }

    /** Number of rows. */
    int size();

    /** Number of rows shown. */
    int rowCount();

    OrderRow get(int index);

    int indexOf(Object row);

    boolean contains(Object row);

    /** Finds the row with the id. */
    OrderRow findRow(String id);

    /** Inserts the row at the index and returns where it went. */
    int insertRow(int index, OrderRow row);

    /** Adds the row at the end and returns its index. */
    default int addRow(OrderRow row) {
        return appendRow(row);
    }

    /** Adds the row at the end and returns its index. */
    default int appendRow(Object row) {
        return addRow((OrderRow) row);
    }

    /** Puts a child row under the parent at the index among its children. */
    void addChild(OrderRow parent, OrderRow child, int index);

    /** Puts a child row under the parent at the index among its children, as addChild. */
    default void insertChild(OrderRow parent, OrderRow child, int index) {
        addChild(parent, child, index);
    }

    /** The rows the filter accepts, in display order. */
    default Collection<OrderRow> select(jtable.row.RowFilter filter) {
        List<OrderRow> selected = new java.util.ArrayList<>();
        for (OrderRow row : this) {
            if (filter.accept(row)) {
                selected.add(row);
            }
        }
        return selected;
    }

    OrderRow remove(int index);

    boolean remove(Object row);

    void clear();

    /** The row's parent, or null for a top-level row. */
    default OrderRow getParentRow(OrderRow row) {
        return getParent(row);
    }

    /** The row's parent, or null for a top-level row. */
    default OrderRow getParent(OrderRow row) {
        return getParentRow(row);
    }

    /** Shows or hides the children of the parent. */
    void setExpanded(OrderRow parent, boolean expanded);

    /** A read-only view of all rows. */
    List<OrderRow> getUnmodifiableRows();

    /** The rows the filter matches. */
    Collection<OrderRow> getRowsFor(DateFormatContext filter);

    boolean hasRowsFor(DateFormatContext filter);
}
