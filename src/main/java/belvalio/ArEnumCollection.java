/*
 * Presents a list of strings as a live collection of constants of the given enum type, so every
 * change writes straight through to that list. Reading maps each name to its constant and skips
 * names with no match, so iteration and size both count only valid names. Adding refuses null and
 * any name already in the list.
 */
package belvalio;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of enum constants kept as their names in a persisted string list. Changes go
 * straight to the list; names that no longer match a constant are skipped when reading.
 */
public class ArEnumCollection<E extends Enum<E>> extends AbstractCollection<E> {

    private final List<String> names;
    private final Class<E> type;

    public ArEnumCollection(List<String> names, Class<E> type) {
        this.names = names;
        this.type = type;
    }

    @Override
    public Iterator<E> iterator() {
        Iterator<String> source = names.iterator();
        return new Iterator<E>() {
            // Looks one element ahead so hasNext needs no work; null marks the end because advance
            // already skips names with no matching constant.
            private E next = advance();

            private E advance() {
                while (source.hasNext()) {
                    E value = toConstant(source.next());
                    if (value != null) {
                        return value;
                    }
                }
                return null;
            }

            @Override
            public boolean hasNext() {
                return next != null;
            }

            @Override
            public E next() {
                if (next == null) {
                    throw new java.util.NoSuchElementException();
                }
                E current = next;
                next = advance();
                return current;
            }
        };
    }

    @Override
    public int size() {
        // Walks the whole list on each call; for example, ["A","X","B"] with constants A and B
        // gives 2.
        int count = 0;
        for (String name : names) {
            if (toConstant(name) != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean add(E value) {
        // Checking the list first keeps each name at most once, so adding a duplicate returns
        // false.
        if (value == null || names.contains(value.name())) {
            return false;
        }
        return names.add(value.name());
    }

    @Override
    public boolean remove(Object value) {
        // The instance check keeps other objects from being cast; only the first occurrence of the
        // name is removed.
        return type.isInstance(value) && names.remove(((Enum<?>) value).name());
    }

    @Override
    public boolean contains(Object value) {
        return type.isInstance(value) && names.contains(((Enum<?>) value).name());
    }

    @Override
    public void clear() {
        names.clear();
    }

    /**
     * Null and unknown names give null rather than an exception, so readers can skip them.
     */
    private E toConstant(String name) {
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
