package feature.livetv;

/**
 * Told when the value of a player control changes.
 *
 * @param <T> the type of the value
 */
public interface ValueListener<T> {

    void onControlChanged(T value);
}
