package feature.combo;

/**
 * A request key working for one owner under one request id; as a request it is ready when the key
 * is valid and is sent by submitting the key.
 */
public abstract class BaseRequestKey implements IRequestKey {

    protected final RequestOwner owner;

    protected final int requestId;

    protected BaseRequestKey(RequestOwner owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    public boolean isReady() {
        return isValid();
    }

    public IRequestKey.RequestKeyType getRequestKeyType() {
        return getType();
    }

    /**
     * The id requests of the key are shared under: its kind and exchange parameter id, so it never
     * equals the id of the exchange subscription the key itself asks through; null without an id.
     */
    public String getQueryId() {
        String paramId = getParamId();
        return paramId == null ? null : getType() + ":" + paramId;
    }

    public void sendQuery(RequestNotification notification) {
        submit(notification);
    }
}
