package feature.calendars.connection;

import feature.calendars.shared.meta.CalendarFilterSet;

import java.util.concurrent.CompletableFuture;

/**
 * Completes a future with the received metadata, or fails it with the error message.
 */
class QueueOwner implements MetaCallback {
    final CompletableFuture future;
    final ConnectionState owner;

    QueueOwner(ConnectionState owner, CompletableFuture future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public void onMetaReceived(CalendarFilterSet filterSet) {
        // A second completion, or a failure after this one, leaves the future unchanged.
        this.future.complete(filterSet);
    }

    @Override
    public void onFailure(String message) {
        // get() rethrows this message wrapped in an ExecutionException.
        this.future.completeExceptionally(new Exception(message));
    }
}
