/*
 * Wraps a LoggedInCallback as a Runnable so it can be posted; running it calls onLoggedIn.
 */
package feature.welcome;

/**
 * Runs one logged-in callback of the queue.
 */
class RendererShapeSelector implements Runnable {

    final DeferredCallbackQueue queue;
    final LoggedInCallback listener;

    RendererShapeSelector(DeferredCallbackQueue queue, LoggedInCallback listener) {
        this.queue = queue;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs on whichever thread executes this task.
        listener.onLoggedIn();
    }
}
