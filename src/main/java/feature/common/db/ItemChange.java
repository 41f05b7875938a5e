package feature.common.db;

/**
 * A change of a stored item, e.g. a watchlist that was inserted, updated or deleted.
 */
public class ItemChange<T> extends ChangeEvent2<T> {

    public ItemChange(AbstractDatabase.ChangeStateType type, T value, Object source) {
        super(type, value, source);
    }

    public ItemChange(AbstractDatabase.ChangeStateType type, Iterable<T> values, Object source) {
        super(type, values, source);
    }

    /** The changed item. */
    public T getItem() {
        return getValue();
    }

    /** Whether the change came from one of the sources. */
    public boolean isOwnChange(Object... sources) {
        return matchesSource(sources);
    }
}
