package jclient;

/**
 * Refreshes a view on request. Requests may come often; an implementation coalesces them and
 * does the refresh once on the event thread.
 */
public interface Refresher {

    /** Asks for a refresh; it runs later on the event thread. */
    void request();
}
