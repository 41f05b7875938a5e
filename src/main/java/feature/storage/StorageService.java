package feature.storage;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import jclient.ClientContext;

import jfix.FixComponent;
import jfix.JournalHeader;
import jfix.ProxyMessage;

import jconnection.Connection;
import jconnection.MessageHandler2;

/**
 * The server-side user storage of the session: definitions are saved to and deleted from an area
 * by a storage request (a user-defined message, type U) that names the area, the definition's
 * name and id, and carries its encoded body.
 */
public class StorageService {

    /** Operations of a storage request. */
    public enum Operation {
        SAVE, DELETE, LOAD
    }

    private static final char MSG_TYPE = 'U';
    private static final int TAG_SUBTYPE = 6040;
    private static final int TAG_REQUEST_ID = 6041;
    private static final int TAG_OPERATION = 6042;
    private static final int TAG_NAMESPACE = 6043;
    private static final int TAG_ITEM_ID = 6044;
    private static final int TAG_ITEM_NAME = 6045;
    private static final int TAG_BODY = 6046;
    /** The version of a stored definition, in the answer to a load. */
    private static final int TAG_VERSION = 6047;
    private static final String SUBTYPE = "storage";

    private final ClientContext context;
    private final StoragePolicy policy;
    private final AtomicLong requestIds = new AtomicLong();
    /** Loads waiting for their answer, by request id. */
    private final Map<String, CompletableFuture<StorageRecord>> pendingLoads = new ConcurrentHashMap<>();
    private volatile Connection connection;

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

    /**
     * Asks for the stored definition with the id in the area. The answer is a storage message
     * with the request's id, the area, the item id, the version and the encoded body; the
     * future fails when the area is not enabled or the request could not go out.
     */
    public CompletableFuture<StorageRecord> load(StorageNamespace namespace, long itemId) {
        CompletableFuture<StorageRecord> result = new CompletableFuture<>();
        if (!policy.isEnabled(namespace)) {
            result.completeExceptionally(new IllegalStateException("storage of " + namespace.getKey() + " is not enabled"));
            return result;
        }
        attach();
        String requestId = String.valueOf(requestIds.incrementAndGet());
        pendingLoads.put(requestId, result);
        if (!context.send(new StorageRequest(requestId, Operation.LOAD, namespace, itemId, null, null))) {
            pendingLoads.remove(requestId);
            result.completeExceptionally(new IllegalStateException("storage load of " + itemId + " not sent"));
        }
        return result;
    }

    /** Takes the answers to loads on the session's connection; other messages are left to others. */
    private synchronized void attach() {
        Connection c = ClientContext.getConnection();
        if (c == null || c == connection) {
            return;
        }
        connection = c;
        c.addMessageHandler(new MessageHandler2() {
            @Override
            public boolean accepts(int type) {
                return type == 0;
            }

            @Override
            public void onMessage(int type, ProxyMessage msg) {
                if (!SUBTYPE.equals(msg.getString(TAG_SUBTYPE))) {
                    return;
                }
                String id = msg.getString(TAG_REQUEST_ID);
                CompletableFuture<StorageRecord> future = id == null ? null : pendingLoads.remove(id);
                if (future != null) {
                    future.complete(parseRecord(msg));
                }
            }
        });
    }

    /** The stored definition an answer carries. */
    private static StorageRecord parseRecord(ProxyMessage msg) {
        StorageNamespace namespace = StorageNamespace.forKey(msg.getString(TAG_NAMESPACE));
        long itemId = parseLong(msg.getString(TAG_ITEM_ID));
        long version = parseLong(msg.getString(TAG_VERSION));
        String body = msg.getString(TAG_BODY);
        return new StorageRecord(namespace, itemId, version, StorageMap.decode(body == null ? "" : body));
    }

    private static long parseLong(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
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
