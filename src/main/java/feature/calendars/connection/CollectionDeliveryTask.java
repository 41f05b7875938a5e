/*
 * Runnable posted to the client's event queue that passes a fetched collection to the waiting
 * FetchTask's deliverResults. That method forwards the collection to the task's DataSource
 * callback.
 */
package feature.calendars.connection;

import java.util.Collection;

/**
 * Hands a successfully fetched collection to the pending fetch's callback.
 */
class CollectionDeliveryTask implements Runnable {
    final FetchTask pending;
    final Collection collection;
    final StartTask owner;

    CollectionDeliveryTask(StartTask owner, FetchTask pending, Collection collection) {
        this.owner = owner;
        this.pending = pending;
        this.collection = collection;
    }

    @Override
    public void run() {
        this.pending.deliverResults(this.collection);
    }
}
