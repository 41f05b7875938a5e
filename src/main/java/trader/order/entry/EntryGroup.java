package trader.order.entry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Order entries shown together, such as the orders of one ticket. A read-only group shows its
 * orders without letting them be changed.
 */
public class EntryGroup {

    private final String name;
    private final List<OrderEntry> entries = new CopyOnWriteArrayList<>();
    private volatile boolean readOnly;

    public EntryGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void add(OrderEntry entry) {
        if (!entries.contains(entry)) {
            entries.add(entry);
        }
    }

    public void remove(OrderEntry entry) {
        entries.remove(entry);
    }

    public List<OrderEntry> getEntries() {
        return entries;
    }

    public int size() {
        return entries.size();
    }
}
