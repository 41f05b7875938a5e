package jalrotor.models;

/**
 * Work run with a value, such as the answer to a query.
 */
public interface Command<T> extends Callback<T> {
}
