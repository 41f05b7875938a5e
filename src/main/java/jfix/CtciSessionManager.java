package jfix;

/**
 * A notice the server sends about one request of the session: the request it answers (its
 * request id) and the text that came with it.
 */
public class CtciSessionManager {
    private final String requestId;
    private final String text;

    public CtciSessionManager(String requestId, String text) {
        this.requestId = requestId;
        this.text = text == null ? "" : text;
    }

    /** The id of the request the notice is about. */
    public String getRequestId() {
        return requestId;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return requestId + (text.isEmpty() ? "" : ": " + text);
    }
}
