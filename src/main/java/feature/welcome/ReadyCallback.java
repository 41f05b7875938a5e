package feature.welcome;

/**
 * A callback that waits until the client is ready: it is run on the event thread then, or at once
 * when the client already is.
 */
@FunctionalInterface
public interface ReadyCallback {

    /** Called on the event thread once the client is ready. */
    void onReady();
}
