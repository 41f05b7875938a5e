/*
 * DataSource that serves the request queue of a CalendarRequestQueue one fetch at a time. When a
 * fetch ends, with results or an error, it takes the head FetchTask off the queue and posts a
 * delivery task for it to the client's event queue. It then dispatches the next queued task, if
 * any, through CalendarRequestQueue.dispatchTo. Queue access is synchronized on the object
 * returned by CalendarRequestQueue.getQueue.
 */
package feature.calendars.connection;

import feature.rss.newswire.DataSource;

import java.util.Collection;
import java.util.Queue;

import jclient.Contract2;

class StartTask implements DataSource {
    final CalendarRequestQueue owner;

    StartTask(CalendarRequestQueue owner) {
        this.owner = owner;
    }

    @Override
    public void onResults(Collection<Contract2> collection) {
        int flag = ConnectionState.flowFlag();
        // The head is polled before the flag is checked, so it leaves the queue on both branches.
        FetchTask task = this.pollNext();
        if (flag != 0) {
            // An empty queue means no request is waiting for this result, so it is dropped.
            if (task == null) {
                return;
            }

            this.owner.owner.client().eventQueue().post(new CollectionDeliveryTask(this, task, collection));
            // peekNext leaves the next task at the head, where it stays until its own result or
            // failure polls it off.
            this.deliverNext();
        }

    }

    private void deliverNext() {
        FetchTask task = this.peekNext();
        if (task != null) {
            CalendarRequestQueue.dispatchTo(this.owner, task);
        }

    }

    @Override
    public void onFailure(String message) {
        // Mirrors onResults but posts an ErrorDeliveryTask carrying the message.
        int flag = ConnectionState.flowFlag();
        FetchTask task = this.pollNext();
        if (flag != 0) {
            if (task == null) {
                return;
            }

            this.owner.owner.client().eventQueue().post(new ErrorDeliveryTask(this, task, message));
            this.deliverNext();
        }

    }

    // removes the head of the queue, or returns null when the queue is empty
    public FetchTask pollNext() {
        int mode = ConnectionState.flowMode();
        FetchTask task;
        // The lock and the queue are fetched by separate getQueue calls, so removal is guarded
        // only while both return the same object.
        synchronized (CalendarRequestQueue.getQueue(this.owner)) {
            int current = mode;
            Object head = CalendarRequestQueue.getQueue(this.owner);
            // The empty check and the remove happen under one lock. No other thread holding that
            // lock can drain the queue between them, so remove never meets an empty queue.
            if (current == 0) {
                if (((Queue) head).isEmpty()) {
                    task = null;
                } else {
                    head = CalendarRequestQueue.getQueue(this.owner).remove();
                    task = (FetchTask) head;
                }
            } else {
                task = (FetchTask) head;
            }
        }
        return task;
    }

    public FetchTask peekNext() {
        FetchTask task;
        synchronized (CalendarRequestQueue.getQueue(this.owner)) {
            // peek returns null on an empty queue and leaves the head in place.
            task = CalendarRequestQueue.getQueue(this.owner).peek();
        }
        return task;
    }
}
