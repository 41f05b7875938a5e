package trader.common.data.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jclient.OrderRow;
import jclient.RowCollector;

/**
 * The rows of one side of a two-sided table (the calls or the puts of an option chain), by row
 * index. Reading an index outside the rows gives null instead of failing.
 */
public class RowStore implements Iterable<OrderRow> {

    private final List<OrderRow> rows = new ArrayList<>();

    /** The row at the index, or null outside the rows. */
    public synchronized OrderRow get(int index) {
        return index >= 0 && index < rows.size() ? rows.get(index) : null;
    }

    public synchronized int size() {
        return rows.size();
    }

    public synchronized boolean contains(OrderRow row) {
        return indexOf(row) >= 0;
    }

    /** The index of the row itself (not of an equal row), or -1. */
    public synchronized int indexOf(OrderRow row) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inserts the row at the index, or at the end when the index is past it, and returns where the
     * row went.
     */
    public synchronized int insert(OrderRow row, int index) {
        int at = index < 0 || index > rows.size() ? rows.size() : index;
        rows.add(at, row);
        return at;
    }

    /** Removes the row at the index; an index outside the rows removes nothing. */
    public synchronized OrderRow remove(int index) {
        return index >= 0 && index < rows.size() ? rows.remove(index) : null;
    }

    /** The first row the key accepts, or null. */
    public synchronized OrderRow find(ContractKey key) {
        for (OrderRow row : rows) {
            if (row != null && key.accept(row)) {
                return row;
            }
        }
        return null;
    }

    /** Adds every row to the collector, in row order. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public synchronized void collectInto(RowCollector collector) {
        for (OrderRow row : rows) {
            if (row != null) {
                collector.add(row);
            }
        }
    }

    public synchronized void clear() {
        rows.clear();
    }

    /** Iterates over a copy, so rows may be removed while iterating. */
    @Override
    public synchronized Iterator<OrderRow> iterator() {
        return new ArrayList<>(rows).iterator();
    }
}
