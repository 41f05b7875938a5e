/*
 * Wraps a ReadyCallback as a Runnable so it can be posted; running it calls onReady.
 */
package feature.welcome;

/**
 * Runs one ready callback of the queue.
 */
class HandlerDispatchTask implements Runnable {

    final DeferredCallbackQueue queue;
    final ReadyCallback handler;

    HandlerDispatchTask(DeferredCallbackQueue queue, ReadyCallback handler) {
        this.queue = queue;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Runs on whichever thread executes this task.
        handler.onReady();
    }
}
