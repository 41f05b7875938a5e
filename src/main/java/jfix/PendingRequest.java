package jfix;

/**
 * A request whose replies are matched to it by its request id until it completes.
 */
public interface PendingRequest {

    String getRequestId();
}
