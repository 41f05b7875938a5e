package feature.common.db;

/**
 * A change of a list of items: what happened, the items it happened to, and its source.
 */
public class ListChangeEvent<T> extends ChangeEvent2<T> {

    public ListChangeEvent(AbstractDatabase.ChangeStateType type, Iterable<T> values, Object source) {
        super(type, values, source);
    }

    public ListChangeEvent(AbstractDatabase.ChangeStateType type, T value, Object source) {
        super(type, value, source);
    }
}
