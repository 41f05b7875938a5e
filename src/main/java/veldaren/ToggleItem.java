package veldaren;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named entry of a toggle selector. Entries are shared per name, so equal names give the same
 * entry; every entry with a name shows a button on its selected row.
 */
public final class ToggleItem {

    private static final Map<String, ToggleItem> ITEMS = new ConcurrentHashMap<>();

    private final String name;

    private ToggleItem(String name) {
        this.name = name;
    }

    /** The entry of the given name. */
    public static ToggleItem of(String name) {
        String key = name == null ? "" : name;
        return ITEMS.computeIfAbsent(key, ToggleItem::new);
    }

    public String getName() {
        return name;
    }

    /** Whether the selector shows a button on this entry's row. */
    public boolean hasButton() {
        return !name.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ToggleItem && ((ToggleItem) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
