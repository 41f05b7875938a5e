package feature.tape.navigation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The rows of a tape in display order, kept by position: builders insert ticks at the place their
 * time belongs and navigation trims rows at either end. Every insert and removal is reported to
 * the listeners with the row's index, so a table showing the rows can update just that row.
 *
 * @param <T> the row type
 */
public class TapeRowList<T> extends AbstractList<T> implements RandomAccess {

    /** Told of each change of the rows, after it happened. */
    public interface Listener<T> {
        void rowInserted(int index, T row);

        void rowRemoved(int index, T row);

        /** Rows changed in a way that is not a single insert or removal, e.g. clear. */
        default void rowsChanged() {
        }
    }

    private final List<T> rows;
    private final List<Listener<T>> listeners = new CopyOnWriteArrayList<>();

    public TapeRowList() {
        this.rows = new ArrayList<>();
    }

    public TapeRowList(int initialCapacity) {
        this.rows = new ArrayList<>(initialCapacity);
    }

    public void addListener(Listener<T> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener<T> listener) {
        listeners.remove(listener);
    }

    @Override
    public T get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public void add(int index, T row) {
        rows.add(index, row);
        modCount++;
        for (Listener<T> listener : listeners) {
            listener.rowInserted(index, row);
        }
    }

    @Override
    public T remove(int index) {
        T row = rows.remove(index);
        modCount++;
        for (Listener<T> listener : listeners) {
            listener.rowRemoved(index, row);
        }
        return row;
    }

    @Override
    public T set(int index, T row) {
        T old = rows.set(index, row);
        for (Listener<T> listener : listeners) {
            listener.rowsChanged();
        }
        return old;
    }

    /** Removes all rows with a single notice. */
    @Override
    public void clear() {
        if (rows.isEmpty()) {
            return;
        }
        rows.clear();
        modCount++;
        for (Listener<T> listener : listeners) {
            listener.rowsChanged();
        }
    }

    /** The first row; null when there is none. */
    public T first() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The last row; null when there is none. */
    public T last() {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }
}
