/*
 * Wraps a TaskHandler as an AsyncTask. Running the task passes the task itself to the handler, and
 * cancelling sets a flag the handler can poll through isCancelled.
 */
package feature.contract;

import jutils.async.AsyncTask;

final class CancellableTask extends AsyncTask {
    private final TaskHandler handler;
    private volatile boolean cancelled;

    public boolean isCancelled() {
        return this.cancelled;
    }

    public CancellableTask(TaskHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.handle(this);
    }

    @Override
    public boolean cancel() {
        // The flag is set before the base cancel, so it stays true even when super.cancel returns
        // false.
        this.cancelled = true;
        return super.cancel();
    }
}
