/*
 * Keeps String keys in insertion order in a list, and stores a separate value only for keys whose
 * value is non-empty and differs from the key. Iteration, size, index access and containsKey all
 * read the order list, while getValue reads the map, so a key without a stored value gives null
 * there.
 */
package jfix;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jutils.ArString;
import jutils.StringUtils;

/**
 * Ordered map with String keys
 */
final class OrderedStringMap implements Iterable<String> {

    private final Map<String, String> values;

    private final List<String> order;

    @Override
    public Iterator<String> iterator() {
        return order.iterator();
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public boolean isEmpty() {
        return order.isEmpty();
    }

    public String getKeyAt(int index) {
        return order.get(index);
    }

    public boolean containsKey(String key) {
        return order.contains(key);
    }

    public int size() {
        return order.size();
    }

    private OrderedStringMap() {
        this(new LinkedHashMap<String, String>(), new ArString());
    }

    private OrderedStringMap(Map<String, String> values, List<String> order) {
        this.values = values;
        this.order = order;
    }

    /**
     * Returns read-only views over the same collections, so later changes to this map show through
     * the copy, and clearing the copy throws UnsupportedOperationException.
     */
    private OrderedStringMap copy() {
        return new OrderedStringMap(Collections.unmodifiableMap(values),
                Collections.unmodifiableList(order));
    }

    public void clear() {
        order.clear();
        values.clear();
    }

    /**
     * Adding a key twice lists it twice in the order and in size, while its map value is
     * overwritten; addEntry("x", "x") lists x, but getValue("x") stays null.
     */
    private void addEntry(String key, String value) {
        order.add(key);
        // A value is stored only when present and different from its key
        if (!StringUtils.isNotEmpty(value) || StringUtils.areEqual(key, value))
            return;
        values.put(key, value);
    }

}
