package feature.secdeffarm.json;

/**
 * A failed request as the message handlers see it, with the text the service or the dispatcher
 * gave.
 */
public class RequestException extends JsonRequestException {
    private static final long serialVersionUID = 1L;

    public RequestException(String message) {
        super(message);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
