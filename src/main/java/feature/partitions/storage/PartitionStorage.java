/*
 * Every request first makes sure one reply handler is registered with the client's service, then
 * records itself by request id before it is sent, so a reply that comes back at once still finds
 * its entry. Stores and deletes keep the request itself in one map and the caller's optional
 * callback in another, while downloads keep only the callback. Replies are routed by message type,
 * their map entries are removed by id, and the cache changes only on a reply without error text,
 * just before the callback is told. A refused send undoes this bookkeeping and fails the callback
 * at once.
 */
package feature.partitions.storage;

import allocation.profiles.AllocationProfile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import jconnection.MessageHandler2;

import jfa.groups.Group;

import jfix.FixComponent;
import jfix.PendingRequest;
import jfix.ProxyMessage;

import jutils.StringUtils;
import jutils.async.AsyncCallback;

import mivalia.XmlGenerator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The server-side store of the advisor's allocation objects (groups, profiles, models), each kept
 * as XML under a kind and a name. Stores, deletes and downloads go to the server as requests
 * matched to their replies by request id; a local cache keeps what was stored or downloaded last.
 */
public final class PartitionStorage {
    private static final Logger LOG = LogManager.getLogger(PartitionStorage.class);

    /** Application message types (tag 6040) of the storage exchange. */
    static final int STORE_REQUEST = 301;
    static final int STORE_REPLY = 302;
    static final int FETCH_REQUEST = 303;
    static final int FETCH_REPLY = 304;

    /** Fields of the storage messages; 6556 is the request id and 58 the error text. */
    static final int TAG_REQUEST_ID = 6556;
    static final int TAG_TEXT = 58;
    static final int TAG_KIND = 7701;
    static final int TAG_KEY = 7702;
    static final int TAG_ACTION = 7703;
    static final int TAG_XML = 7704;
    static final int TAG_PARTITION = 7705;
    static final int TAG_REVISION = 7706;

    /** Values of the action field. */
    static final String ACTION_PUT = "P";
    static final String ACTION_DELETE = "D";

    /**
     * Built eagerly with the private constructor, so getInstance and instance both return this one
     * object.
     */
    private static final PartitionStorage INSTANCE = new PartitionStorage();

    /**
     * Callbacks of store and delete requests by request id; a remove registers none, since it
     * waits for no outcome.
     */
    private final Map<String, AsyncCallback<Boolean>> pendingStores = new ConcurrentHashMap<>();
    /**
     * Callbacks of downloads by request id, removed when the reply comes or the send is refused.
     */
    private final Map<String, AsyncCallback<StorageEntry>> pendingFetches = new ConcurrentHashMap<>();
    /**
     * XML by kind and name joined with a slash, e.g. kind "Group" and name "Core" give
     * "Group/Core"; changed by remove, by successful store or delete replies and by fetch replies
     * that carry XML.
     */
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    /**
     * Sent stores and deletes by id, kept so that the reply, which is read here only for its id
     * and error text, can update the cache with the request's kind, key, action and XML.
     */
    private final Map<String, StoreRequest> sentStores = new ConcurrentHashMap<>();
    /**
     * Volatile so the unlocked first check in ensureHandler sees a registration made by another
     * thread.
     */
    private volatile boolean handlerAdded;

    private PartitionStorage() {
    }

    public static PartitionStorage getInstance() {
        return INSTANCE;
    }

    public static PartitionStorage instance() {
        return INSTANCE;
    }

    /** Stores the group under its name. */
    public void saveGroup(Group group, AsyncCallback<Boolean> callback) {
        store("Group", group.getName(), XmlGenerator.toXml(group, null), callback);
    }

    /** Stores the allocation profile under its name. */
    public void saveProfile(AllocationProfile profile, AsyncCallback<Boolean> callback) {
        store("Profile", profile.getName(), XmlGenerator.toXml(profile, null), callback);
    }

    /** Deletes the entry of that kind and name on the server, then from the cache. */
    public void delete(String kind, String name, AsyncCallback<Boolean> callback) {
        // The cache entry is dropped only once the server answers without error text; until then
        // getCached still returns the old XML.
        send(new StoreRequest(kind, name, ACTION_DELETE, null), callback);
    }

    /** Removes the entry without waiting for the outcome; the mode says whether the server is told. */
    public void remove(String kind, String name, StorageMode mode) {
        // The cache entry goes at once, before any reply; with DEFAULT the delete is sent without
        // a callback, so its reply only clears the cache again and a refused send goes unreported.
        cache.remove(cacheKey(kind, name));
        if (mode.isToServer()) {
            send(new StoreRequest(kind, name, ACTION_DELETE, null), null);
        }
    }

    /** Asks the server for all entries of a kind, returned as one XML document. */
    public void download(String kind, AsyncCallback<StorageEntry> callback) {
        ensureHandler();
        FetchRequest request = new FetchRequest(kind);
        // Registered before the send so a quick reply finds the callback.
        pendingFetches.put(request.getRequestId(), callback);
        // False from send means nothing went out: the callback is dropped from the map and failed
        // here, so it is never also answered by a reply.
        if (!ClientContext.getInstance().send(request)) {
            pendingFetches.remove(request.getRequestId());
            callback.onFailure(new IllegalStateException("Not connected: cannot download " + kind));
        }
    }

    /** The XML last stored or downloaded for the entry, null when none is cached. */
    public String getCached(String kind, String name) {
        return cache.get(cacheKey(kind, name));
    }

    private void store(String kind, String name, String xml, AsyncCallback<Boolean> callback) {
        send(new StoreRequest(kind, name, ACTION_PUT, xml), callback);
    }

    private void send(StoreRequest request, AsyncCallback<Boolean> callback) {
        ensureHandler();
        String id = request.getRequestId();
        // The request is kept even without a callback so that its reply still updates the cache.
        sentStores.put(id, request);
        if (callback != null) {
            pendingStores.put(id, callback);
        }
        LOG.info("Sending {}", request);
        // A refused send removes both entries, so no later reply can match this id.
        if (!ClientContext.getInstance().send(request)) {
            sentStores.remove(id);
            pendingStores.remove(id);
            if (callback != null) {
                callback.onFailure(new IllegalStateException("Not connected: cannot store " + request.kind + " " + request.key));
            }
        }
    }

    /**
     * Double-checked: the lock is taken only until the first registration, and the inner check
     * stops two threads from adding two handlers.
     */
    private void ensureHandler() {
        if (!handlerAdded) {
            synchronized (this) {
                if (!handlerAdded) {
                    ClientContext.getInstance().getFixService().addHandler(new ReplyHandler());
                    handlerAdded = true;
                }
            }
        }
    }

    /**
     * Stores, deletes and fetch replies all build their keys here, so the same kind and name
     * always meet in the cache.
     */
    private static String cacheKey(String kind, String name) {
        return kind + "/" + name;
    }

    private void onStoreReply(ProxyMessage msg) {
        String id = msg.getString(TAG_REQUEST_ID);
        // A reply without request id matches nothing and is ignored; the maps keep their entries.
        if (id == null) {
            return;
        }
        // Both entries are removed whatever the outcome, so a repeated reply with the same id
        // finds nothing and tells no one twice.
        StoreRequest request = sentStores.remove(id);
        AsyncCallback<Boolean> callback = pendingStores.remove(id);
        String error = msg.getString(TAG_TEXT);
        // Blank error text counts as success: a delete drops the cache entry and a put stores the
        // XML that was sent.
        if (StringUtils.isBlank(error)) {
            if (request != null) {
                if (ACTION_DELETE.equals(request.action)) {
                    cache.remove(cacheKey(request.kind, request.key));
                } else {
                    cache.put(cacheKey(request.kind, request.key), request.xml);
                }
            }
            if (callback != null) {
                callback.onSuccess(Boolean.TRUE);
            }
        } else {
            // On failure the cache keeps its earlier value.
            LOG.warn("Storage request {} failed: {}", id, error);
            if (callback != null) {
                callback.onFailure(new Exception(error));
            }
        }
    }

    private void onFetchReply(ProxyMessage msg) {
        String id = msg.getString(TAG_REQUEST_ID);
        // Without a waiting callback the reply is ignored entirely, so a repeated or unknown reply
        // does not touch the cache either.
        AsyncCallback<StorageEntry> callback = id == null ? null : pendingFetches.remove(id);
        if (callback == null) {
            return;
        }
        String error = msg.getString(TAG_TEXT);
        if (!StringUtils.isBlank(error)) {
            callback.onFailure(new Exception(error));
            return;
        }
        // A missing revision counts as 0; otherwise it is parsed after trimming, e.g. " 7 " gives
        // 7.
        String kind = msg.getString(TAG_KIND);
        String revision = msg.getString(TAG_REVISION);
        String key = msg.getString(TAG_KEY);
        String xml = msg.getString(TAG_XML);
        StorageEntry entry = new StorageEntry(kind, key, xml,
                msg.getString(TAG_PARTITION), revision == null ? 0 : Integer.parseInt(revision.trim()));
        // The cache is filled under the kind and key the reply names, and only when the reply
        // carries XML.
        if (xml != null) {
            cache.put(cacheKey(kind, key), xml);
        }
        callback.onSuccess(entry);
    }

    /** Receives the replies of the storage requests. */
    private final class ReplyHandler implements MessageHandler2 {
        @Override
        public boolean isMessageType(int type) {
            // Only these two reply types reach onMessage; other message types pass this handler
            // by.
            return type == STORE_REPLY || type == FETCH_REPLY;
        }

        @Override
        public void onMessage(int type, ProxyMessage msg) {
            if (type == STORE_REPLY) {
                onStoreReply(msg);
            } else if (type == FETCH_REPLY) {
                onFetchReply(msg);
            }
        }
    }

    /** Stores or deletes one entry. */
    static final class StoreRequest extends FixComponent implements PendingRequest {
        /**
         * The id is fixed when the request is built; it keys both pending maps and comes back in
         * tag 6556 of the reply.
         */
        private final String requestId = makeRequestId("Storage");
        final String kind;
        final String key;
        final String action;
        final String xml;

        StoreRequest(String kind, String key, String action, String xml) {
            this.kind = kind;
            this.key = key;
            this.action = action;
            this.xml = xml;
        }

        @Override
        public String getRequestId() {
            return requestId;
        }

        @Override
        public void encode(StringBuilder buf) {
            // Fields go out as message type, request id, kind, key and action, then the XML only
            // for a put, since deletes are built with null XML.
            FixComponent.putField(buf, 6040, STORE_REQUEST);
            FixComponent.putField(buf, TAG_REQUEST_ID, requestId);
            FixComponent.putField(buf, TAG_KIND, kind);
            FixComponent.putField(buf, TAG_KEY, key);
            FixComponent.putField(buf, TAG_ACTION, action);
            if (xml != null) {
                FixComponent.putField(buf, TAG_XML, xml);
            }
        }

        @Override
        public String toString() {
            // The XML is left out, so the line logged by send stays short.
            return "StoreRequest: requestId=" + requestId + ", kind=" + kind + ", key=" + key + ", action=" + action;
        }
    }

    /** Asks for all entries of one kind. */
    static final class FetchRequest extends FixComponent implements PendingRequest {
        private final String requestId = makeRequestId("StorageFetch");
        private final String kind;

        FetchRequest(String kind) {
            this.kind = kind;
        }

        @Override
        public String getRequestId() {
            return requestId;
        }

        @Override
        public void encode(StringBuilder buf) {
            // A fetch carries only type, id and kind, with no key, so it asks for the whole kind.
            FixComponent.putField(buf, 6040, FETCH_REQUEST);
            FixComponent.putField(buf, TAG_REQUEST_ID, requestId);
            FixComponent.putField(buf, TAG_KIND, kind);
        }

        @Override
        public String toString() {
            return "FetchRequest: requestId=" + requestId + ", kind=" + kind;
        }
    }
}
