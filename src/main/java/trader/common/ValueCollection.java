package trader.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Values gathered from the rows of a table (for example the row keys), each kept once, in the
 * order first added.
 */
public class ValueCollection<T> implements Iterable<T> {

    private final Set<T> values = new LinkedHashSet<>();

    /** Adds the value; returns false when it was already there. Nulls are skipped. */
    public boolean add(T value) {
        return value != null && values.add(value);
    }

    public boolean contains(Object value) {
        return values.contains(value);
    }

    public int size() {
        return values.size();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public List<T> toList() {
        return new ArrayList<>(values);
    }

    @Override
    public Iterator<T> iterator() {
        return values.iterator();
    }
}
