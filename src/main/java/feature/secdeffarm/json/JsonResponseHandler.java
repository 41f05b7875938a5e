package feature.secdeffarm.json;

import jfix.ProxyMessage;

/**
 * Receives the replies to one JSON request. A persistent handler keeps receiving replies (a
 * subscription) until the request is cancelled or fails; any other one is done after the first
 * reply.
 */
public abstract class JsonResponseHandler {
    private final boolean persistent;

    protected JsonResponseHandler(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isPersistent() {
        return persistent;
    }

    /**
     * One reply: its message type (JsonRequestMessage.REPLY for data, ERROR_REPLY for a
     * refusal) and the message.
     */
    public abstract void onMessage(int messageType, ProxyMessage message) throws Exception;

    /** The request failed without a reply of the service. */
    public abstract void onError(JsonRequestException e);
}
