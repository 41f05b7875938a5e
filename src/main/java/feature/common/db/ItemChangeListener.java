package feature.common.db;

/**
 * A listener to items kept in a database: it hears of their changes as {@link ItemChange}s and
 * is told apart from other listeners, so a change it made itself can be recognised.
 */
public interface ItemChangeListener<T> extends StateListener<T> {

    void onChange(ItemChange<T> update);

    /** Passes the database's change events on to onChange. */
    @Override
    @SuppressWarnings("unchecked")
    default void stateChanged(ChangeEvent2<T> event) {
        if (event instanceof ItemChange) {
            onChange((ItemChange<T>) event);
        }
    }
}
