package feature.common.db;

/**
 * An in-memory database of items with ids. Changes are announced to the registered listeners as
 * change events that say what kind of change happened.
 */
public abstract class AbstractDatabase<T> extends StateNotifier<T> {

    /** What happened to the items of a change event. */
    public enum ChangeStateType {
        /** An item was added. */
        INSERT,
        /** Several items were added at once. */
        MASS_INSERT,
        /** An item changed. */
        UPDATE,
        /** An item was removed. */
        DELETE,
        /** An item was closed, e.g. a shown list was closed. */
        CLOSE
    }

    /** The item with the id (or index), or null. */
    public abstract T findItemByIndex(Integer index);

    @Override
    public T findById(Integer id) {
        return findItemByIndex(id);
    }

    /** Tells the listeners about the change. */
    protected void fireChange(ChangeEvent2<T> event) {
        fireChange(event, false);
    }

    /** Tells the listeners about the change; with useFilter, filtered listeners are skipped. */
    protected void fireChange(ChangeEvent2<T> event, boolean useFilter) {
        notifyListeners(event, useFilter);
    }
}
