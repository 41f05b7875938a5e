package feature.common.db;

/**
 * Told about changes of the items a database or notifier holds.
 */
public interface StateListener<T> {

    void stateChanged(ChangeEvent2<T> event);
}
