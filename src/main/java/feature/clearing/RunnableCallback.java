/*
 * Adapts a Runnable to CallbackHandler: every event is ignored, and the runnable runs once each
 * time flush is called.
 */
package feature.clearing;

final class RunnableCallback implements CallbackHandler {
    final Runnable runnable;

    RunnableCallback(final Runnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public void accept(final ClearingEvent n) {
        // NO OP
    }

    @Override
    public void flush() {
        runnable.run();
    }
}
