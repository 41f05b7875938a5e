package twslaunch.jconnection;

/**
 * An error the server or the connection reported for a request: a code and its message.
 */
public final class ConnectionError {

    private final int code;
    private final String message;

    public ConnectionError(int code, String message) {
        this.code = code;
        this.message = message == null ? "" : message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
