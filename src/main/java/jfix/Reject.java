package jfix;

/**
 * The server's refusal of a request: the id of the request and the reason it gave.
 */
public final class Reject {

    private final String requestId;
    private final String reason;

    public Reject(String requestId, String reason) {
        this.requestId = requestId;
        this.reason = reason == null ? "" : reason;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "Reject [" + requestId + "] " + reason;
    }
}
