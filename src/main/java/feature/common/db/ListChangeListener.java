package feature.common.db;

/**
 * Told when items are added to, removed from or changed in a list it watches.
 */
public interface ListChangeListener<T> {

    void onListChanged(ListChangeEvent<T> event);
}
