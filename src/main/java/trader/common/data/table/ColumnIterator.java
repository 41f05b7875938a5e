/*
 * Walks a list of column entries by index, reading the list it was given rather than a copy, so
 * entries a ColumnSource adds mid-walk are still reached.
 */
package trader.common.data.table;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks the entries of a column source in order.
 */
public class ColumnIterator implements Iterator<TableColumnEntry> {

    private final List<TableColumnEntry> entries;
    /**
     * Index of the entry next returns; starts at 0 and rises by one per call.
     */
    private int next;

    ColumnIterator(List<TableColumnEntry> entries) {
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return next < entries.size();
    }

    @Override
    public TableColumnEntry next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return entries.get(next++);
    }
}
