package solleza.xml;

/**
 * An error the historical data server returned for a query: the server's error code, the message
 * meant for the user, the detailed error text (for logs; the message when none was sent), and
 * whether delayed data is available instead, so the query can be retried for delayed data.
 */
public class QueryError {

    private final String code;
    private final String message;
    private final String errorText;
    private final boolean delayedDataAvailable;

    public QueryError(String code, String message, String errorText, boolean delayedDataAvailable) {
        this.code = code;
        this.message = message;
        this.errorText = errorText;
        this.delayedDataAvailable = delayedDataAvailable;
    }

    /** An error with a code and message only; no delayed data. */
    public QueryError(String code, String message) {
        this(code, message, null, false);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The detailed error text, or the message when the server sent no separate text. */
    public String getErrorText() {
        return errorText != null && !errorText.isEmpty() ? errorText : message;
    }

    public boolean isDelayedDataAvailable() {
        return delayedDataAvailable;
    }

    @Override
    public String toString() {
        return "QueryError[" + code + ": " + message
                + (errorText != null && !errorText.equals(message) ? " (" + errorText + ")" : "")
                + (delayedDataAvailable ? ", delayed data available" : "") + "]";
    }
}
