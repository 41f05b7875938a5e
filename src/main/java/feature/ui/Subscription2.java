package feature.ui;

/**
 * A subscription to changes of some content: told on every change until cancelled.
 */
public interface Subscription2 {

    /** The content changed. */
    void onChange();

    /** Stops the subscription; the default has nothing to release. */
    default void cancel() {
    }
}
