package trader.common.data.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The columns a column model shows, in order, as table column entries.
 */
public class ColumnSource implements Iterable<TableColumnEntry> {

    private final List<TableColumnEntry> entries = new ArrayList<>();

    /** Whether the source is missing or has no columns. */
    public static boolean isEmpty(ColumnSource source) {
        return source == null || source.columnCount() == 0;
    }

    public void add(TableColumnEntry entry) {
        if (entry != null) {
            entries.add(entry);
        }
    }

    public boolean remove(TableColumnEntry entry) {
        return entries.remove(entry);
    }

    public int columnCount() {
        return entries.size();
    }

    public TableColumnEntry getEntry(int index) {
        return entries.get(index);
    }

    /** Index of the entry for the column id, or -1. */
    public int indexOfId(int columnId) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getColumnId() == columnId) {
                return i;
            }
        }
        return -1;
    }

    public List<TableColumnEntry> entries() {
        return Collections.unmodifiableList(entries);
    }

    @Override
    public ColumnIterator iterator() {
        return new ColumnIterator(entries);
    }
}
