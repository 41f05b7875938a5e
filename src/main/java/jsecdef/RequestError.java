package jsecdef;

/** Why a request to the server failed or got no answer, as text for the user and the log. */
public class RequestError {

    private final String message;

    public RequestError(String message) {
        this.message = message == null ? "" : message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
