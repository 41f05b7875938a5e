package jfix;

/**
 * An answer the server sent about the model of a request: the request's id and the message.
 */
public final class ModelEvent {

    private final String requestId;
    private final Object message;

    public ModelEvent(String requestId, Object message) {
        this.requestId = requestId;
        this.message = message;
    }

    public String getRequestId() {
        return requestId;
    }

    /** The message the server answered with. */
    public Object getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ModelEvent [" + requestId + "] " + message;
    }
}
