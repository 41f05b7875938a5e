package ixnorel;

/**
 * A request failed with an error to report to its requester.
 */
public class RequestException extends Exception {

    private static final long serialVersionUID = 1L;

    private final AwayConnectionListener error;

    public RequestException(AwayConnectionListener error) {
        super(AwayConnectionListener.toText(error));
        this.error = error;
    }

    public RequestException(String message) {
        this(new RejectReason(0, message));
    }

    public AwayConnectionListener getError() {
        return error;
    }
}
