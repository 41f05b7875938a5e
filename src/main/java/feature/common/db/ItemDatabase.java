package feature.common.db;

/**
 * A database whose items are looked up by id. Its own listener (see {@link #isSelfListener}) is
 * left out when a change is announced with the filter on, so it does not hear of changes it caused.
 */
public abstract class ItemDatabase<T> extends AbstractDatabase<T> {

    /** The item with the id, or null. */
    public abstract T getById(Integer id);

    /** Whether the listener is this database's own listener. */
    public abstract boolean isSelfListener(ItemChangeListener<T> itemChangeListener);

    @Override
    public T findItemByIndex(Integer index) {
        return getById(index);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean isFiltered(StateListener<T> listener) {
        return listener instanceof ItemChangeListener && isSelfListener((ItemChangeListener<T>) listener);
    }

    /** The lowest id no item has. */
    protected int nextId() {
        int id = 1;
        while (getById(id) != null) {
            id++;
        }
        return id;
    }
}
