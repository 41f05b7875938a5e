/*
 * Receives clearing events one at a time, with an optional flush step; NO_OP ignores events, and
 * of() wraps a Runnable that runs only on flush.
 */
package feature.clearing;

@FunctionalInterface
public interface CallbackHandler {
    CallbackHandler NO_OP = n -> {
        // NO OP
    };

    void accept(ClearingEvent n);

    default void flush() {}

    static CallbackHandler of(final Runnable callback) {
        return new RunnableCallback(callback);
    }
}
