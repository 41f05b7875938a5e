package jfix;

/** The failure a server service answered a request with: its error code and message. */
public final class ServiceError {

    private final int code;
    private final String message;

    public ServiceError(int code, String message) {
        this.code = code;
        this.message = message == null ? "" : message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
