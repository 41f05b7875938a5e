package jclient;

/** A request that gives up when no reply came in time. */
public interface TimeoutRequest {

    /** How long to wait for the reply. */
    long getTimeoutMillis();

    /** Whether the request is sent again after a timeout. */
    boolean isRetryable();
}
