/*
 * Bridges MessagesCallback to a CompletableFuture. A batch completes the future with the
 * CalendarEventList, and a failure completes it exceptionally with an Exception carrying the
 * message.
 */
package feature.calendars.connection;

import feature.calendars.shared.messages.CalendarEventList;

import java.util.concurrent.CompletableFuture;

/**
 * One-shot callback that reports completion or failure back through the underlying future.
 */
class MessagesFutureCallback implements MessagesCallback {
    final CompletableFuture future;
    final ConnectionState owner;

    MessagesFutureCallback(ConnectionState owner, CompletableFuture future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public void onMessages(CalendarEventList messages) {
        // CompletableFuture takes only its first completion, so any later call to either method
        // has no effect on the result.
        this.future.complete(messages);
    }

    @Override
    public void onFailure(String message) {
        this.future.completeExceptionally(new Exception(message));
    }
}
