package feature.storage;

import java.util.concurrent.atomic.AtomicLong;

import jclient.ClientContext;

import jfix.FixComponent;
import jfix.JournalHeader;

/**
 * The server-side user storage of the session: definitions are saved to and deleted from an area
 * by a storage request (a user-defined message, type U) that names the area, the definition's
 * name and id, and carries its encoded body.
 */
public class StorageService {

    /** Operations of a storage request. */
    public enum Operation {
        SAVE, DELETE
    }

    private static final char MSG_TYPE = 'U';
    private static final int TAG_SUBTYPE = 6040;
    private static final int TAG_REQUEST_ID = 6041;
    private static final int TAG_OPERATION = 6042;
    private static final int TAG_NAMESPACE = 6043;
    private static final int TAG_ITEM_ID = 6044;
    private static final int TAG_ITEM_NAME = 6045;
    private static final int TAG_BODY = 6046;
    private static final String SUBTYPE = "storage";

    private final ClientContext context;
    private final StoragePolicy policy;
    private final AtomicLong requestIds = new AtomicLong();

    public StorageService(ClientContext context) {
        this.context = context;
        this.policy = new StoragePolicy(context);
    }

    /** Which areas the session may store in. */
    public StoragePolicy getPolicy() {
        return policy;
    }

    /** The same policy: the state of which areas are enabled. */
    public StoragePolicy getState() {
        return policy;
    }

    /** The same policy, as the watchlist code names it. */
    public StoragePolicy getCcp() {
        return policy;
    }

    /**
     * Sends the request when the area is enabled; false when it is not or the request could not
     * go out.
     */
    public boolean send(Operation operation, StorageNamespace namespace, long itemId, String name, String body) {
        if (!policy.isEnabled(namespace)) {
            return false;
        }
        return context.send(new StorageRequest(String.valueOf(requestIds.incrementAndGet()), operation, namespace, itemId, name, body));
    }

    /** The request written as a user-defined message. */
    private static final class StorageRequest extends JournalHeader {
        private final String requestId;
        private final Operation operation;
        private final StorageNamespace namespace;
        private final long itemId;
        private final String name;
        private final String body;

        StorageRequest(String requestId, Operation operation, StorageNamespace namespace, long itemId, String name, String body) {
            super(MSG_TYPE);
            this.requestId = requestId;
            this.operation = operation;
            this.namespace = namespace;
            this.itemId = itemId;
            this.name = name;
            this.body = body;
        }

        @Override
        public void appendBody(StringBuffer out) {
            FixComponent.putField(out, TAG_SUBTYPE, SUBTYPE);
            FixComponent.putField(out, TAG_REQUEST_ID, requestId);
            FixComponent.putField(out, TAG_OPERATION, operation.name());
            FixComponent.putField(out, TAG_NAMESPACE, namespace.getKey());
            FixComponent.putField(out, TAG_ITEM_ID, itemId);
            if (name != null) {
                FixComponent.putField(out, TAG_ITEM_NAME, name);
            }
            if (body != null) {
                FixComponent.putField(out, TAG_BODY, body);
            }
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}
