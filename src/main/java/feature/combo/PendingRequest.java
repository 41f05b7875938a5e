package feature.combo;

/**
 * A callback waiting in a notification's queue until the trading hours it asked for arrive.
 */
public interface PendingRequest extends RequestCallback {
    /** Key of what the hours are asked for. */
    Object getKey();
}
