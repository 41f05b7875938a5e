package jalrotor.models;

/**
 * Handles a value handed to it, such as a batch of orders.
 */
public interface Handler<T> extends Callback<T> {
}
