package feature.common.db;

/**
 * A change of one item or of several items of a database.
 */
public class ChangeEvent<T> extends ChangeEvent2<T> {

    public ChangeEvent(AbstractDatabase.ChangeStateType type, T value, Object source) {
        super(type, value, source);
    }

    public ChangeEvent(AbstractDatabase.ChangeStateType type, Iterable<T> values, Object source) {
        super(type, values, source);
    }
}
