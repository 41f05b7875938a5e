package feature.secdeffarm.json;

/**
 * No reply came within the time a request waits for one.
 */
public class RequestTimeoutException extends RequestException {
    private static final long serialVersionUID = 1L;

    public RequestTimeoutException(String message) {
        super(message);
    }
}
