package jconnection;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import jfix.FixComponent;

/**
 * Requests made before the session could send them; flush sends them in the order they were made
 * once the session's connection is there.
 */
class RequestQueue {

    private final ConnectionManager owner;
    private final Queue<FixComponent> queued = new ConcurrentLinkedQueue<>();

    RequestQueue(ConnectionManager owner) {
        this.owner = owner;
    }

    /** Keeps the request until the next flush. */
    void add(FixComponent request) {
        if (request != null) {
            queued.add(request);
        }
    }

    /**
     * Sends the queued requests while the connection takes them; a request it refuses stays first
     * in the queue for the next flush.
     */
    void flush() {
        if (owner.connection() == null) {
            return;
        }
        FixComponent request;
        while ((request = queued.peek()) != null) {
            if (!owner.getClient().send(request)) {
                ConnectionManager.LOG.warn("Request not sent, kept for the next flush: {}", request);
                return;
            }
            queued.remove();
        }
    }

    int size() {
        return queued.size();
    }
}
