package feature.secdeffarm.json;

import jfix.FixComponent;

/**
 * A request to a server service whose body is JSON. It goes out as an application message:
 * the message type (6040), the service (8081), the request id (6556) the replies carry back,
 * and the JSON text (8082). Replies come as REPLY with the JSON in field 96, or as ERROR_REPLY
 * with the error text in field 58.
 */
public abstract class JsonRequestMessage extends FixComponent {
    public static final int TAG_MSG_TYPE = 6040;
    public static final int TAG_SERVICE = 8081;
    public static final int TAG_REQUEST_ID = 6556;
    public static final int TAG_JSON = 8082;
    public static final int TAG_REPLY_JSON = 96;

    /** Message types: a request, the cancel of a subscription, a reply and a refusal. */
    public static final int REQUEST = 155;
    public static final int CANCEL = 157;
    public static final int REPLY = 158;
    public static final int ERROR_REPLY = 159;

    private final String name;
    private final String id;

    protected JsonRequestMessage(String name) {
        this.name = name;
        this.id = makeRequestId(name);
    }

    /** The kind of request, for logging. */
    public String getName() {
        return name;
    }

    /** The id the replies to this request carry. */
    public String getId() {
        return id;
    }

    @Override
    public String getRequestId() {
        return id;
    }

    /** Writes the fields of the request. */
    public abstract void buildFields(StringBuilder sb);

    /** The handler of the replies; null for a request that gets none. */
    public abstract JsonResponseHandler createHandler();

    @Override
    public void writeFix(StringBuffer out) {
        StringBuilder sb = new StringBuilder(256);
        buildFields(sb);
        out.append(sb);
    }

    @Override
    public String toString() {
        return name + "[" + id + "]";
    }
}
