package feature.secdeffarm.json;

/**
 * Why a JSON request to a server service failed: the service refused it, it timed out, or the
 * connection went away before the reply.
 */
public class JsonRequestException extends Exception {
    private static final long serialVersionUID = 1L;

    public JsonRequestException(String message) {
        super(message);
    }

    public JsonRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
