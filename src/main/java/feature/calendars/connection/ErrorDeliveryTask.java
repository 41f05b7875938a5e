/*
 * Runnable posted to the client's event queue that passes an error message to the waiting
 * FetchTask's deliverFailure. That method forwards the message to the task's DataSource callback.
 */
package feature.calendars.connection;

/**
 * Hands an error message to the pending fetch's callback.
 */
class ErrorDeliveryTask implements Runnable {
    final FetchTask pending;
    final String message;
    final StartTask owner;

    ErrorDeliveryTask(StartTask owner, FetchTask pending, String message) {
        this.owner = owner;
        this.pending = pending;
        this.message = message;
    }

    @Override
    public void run() {
        this.pending.deliverFailure(this.message);
    }
}
