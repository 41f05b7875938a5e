package feature.watchlist.storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicLong;

import belvalio.AbstractContent;
import belvalio.ScannerContent;

import feature.storage.StorageNamespace;
import feature.storage.StorageService;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The definitions (scanners, watchlists) the session keeps in the server's user storage. Each
 * stored definition gets an id when it is first added; saving, updating and removing it send
 * storage requests for that id. One instance serves a session.
 */
public class Flags {

    private static final Logger LOG = LogManager.getLogger(Flags.class);
    private static final Map<ClientContext, Flags> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** A definition kept in storage: its area, id and name. */
    public static final class Entry {
        private final StorageNamespace namespace;
        private final long id;
        private final String name;

        Entry(StorageNamespace namespace, long id, String name) {
            this.namespace = namespace;
            this.id = id;
            this.name = name;
        }

        public StorageNamespace getNamespace() {
            return namespace;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    private final ClientContext context;
    private final Map<AbstractContent, Long> ids = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<Long, Entry> entries = Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());
    /** Contents restored already stored, by their storage id; storage changes for the id go to them. */
    private final Map<Long, SummaryModel> registered = Collections.synchronizedMap(new java.util.LinkedHashMap<>());

    private Flags(ClientContext context) {
        this.context = context;
    }

    /** The storage of the session. */
    public static Flags get(ClientContext context) {
        return INSTANCES.computeIfAbsent(context, Flags::new);
    }

    /** Same as get: the stored contents of the session. */
    public static Flags forSession(ClientContext context) {
        return get(context);
    }

    public static Flags of(ClientContext context) {
        return get(context);
    }

    private StorageService service() {
        return context.getStorage();
    }

    /** The storage area a content is kept in. */
    static StorageNamespace namespaceOf(AbstractContent content) {
        return content instanceof ScannerContent ? StorageNamespace.SCANDEF : StorageNamespace.WATCHLIST;
    }

    /** Stores the content as a new definition; a content stored already is saved again. */
    public void add(AbstractContent content) {
        Long id = ids.get(content);
        if (id == null) {
            id = nextId.incrementAndGet();
            ids.put(content, id);
        }
        send(StorageService.Operation.SAVE, content, id);
    }

    /** Saves the content's current state; a content not stored yet is added. */
    public void save(AbstractContent content) {
        add(content);
    }

    /** Saves the content when it is stored; does nothing for one that was never added. */
    public void update(AbstractContent content) {
        Long id = ids.get(content);
        if (id != null) {
            send(StorageService.Operation.SAVE, content, id);
        }
    }

    /** Deletes the content's definition from storage. */
    public void remove(AbstractContent content) {
        Long id = ids.remove(content);
        if (id == null) {
            return;
        }
        entries.remove(id);
        if (!service().send(StorageService.Operation.DELETE, namespaceOf(content), id, content.getName(), null)) {
            LOG.info("storage delete of {} not sent", content.getName());
        }
    }

    /**
     * Deletes the definition with the id from the area; the future fails when the request could
     * not go out.
     */
    public CompletableFuture<Void> delete(StorageNamespace namespace, long id) {
        CompletableFuture<Void> result = new CompletableFuture<>();
        Entry entry = entries.remove(id);
        if (service().send(StorageService.Operation.DELETE, namespace, id, entry == null ? null : entry.getName(), null)) {
            result.complete(null);
        } else {
            result.completeExceptionally(new IllegalStateException("storage delete of " + id + " not sent"));
        }
        return result;
    }

    /**
     * Stores the watchlist the request describes under its id; the future fails when the request
     * could not go out.
     */
    public CompletableFuture<Void> save(WatchlistRequest request) {
        CompletableFuture<Void> result = new CompletableFuture<>();
        entries.put(request.getId(), new Entry(StorageNamespace.WATCHLIST, request.getId(), request.getName()));
        if (service().send(StorageService.Operation.SAVE, StorageNamespace.WATCHLIST, request.getId(), request.getName(), request.getBody())) {
            result.complete(null);
        } else {
            result.completeExceptionally(new IllegalStateException("storage save of " + request.getName() + " not sent"));
        }
        return result;
    }

    /** Whether the content is kept in storage. */
    public boolean isStored(AbstractContent content) {
        return ids.containsKey(content);
    }

    /** The definitions stored in this session, in the order they were added. */
    public List<Entry> getEntries() {
        synchronized (entries) {
            return new ArrayList<>(entries.values());
        }
    }

    private void send(StorageService.Operation op, AbstractContent content, long id) {
        StorageNamespace ns = namespaceOf(content);
        entries.put(id, new Entry(ns, id, content.getName()));
        if (!service().send(op, ns, id, content.getName(), encode(content))) {
            LOG.info("storage {} of {} not sent", op, content.getName());
        }
    }

    /** The content serialized and Base64 encoded; its text form when it cannot be serialized. */
    private static String encode(AbstractContent content) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(content);
        } catch (IOException e) {
            LOG.debug("content {} not serializable: {}", content.getName(), e.getMessage());
            return content.toString();
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /**
     * Keeps a restored content that is stored already (its storage id, else its reserved id, is
     * known): nothing is sent; later changes of the stored copy with that id reach the content
     * through onStoredChange and onStoredRemove. A content with no id is not kept.
     */
    public void register(SummaryModel model) {
        if (model == null) {
            return;
        }
        Long id = model.getCcpId() != null ? model.getCcpId() : model.getReservedCcpId();
        if (id == null) {
            LOG.info("storage content {} has no id, not registered", model.getStorageName());
            return;
        }
        registered.put(id, model);
        entries.put(id, new Entry(model.getNamespace(), id, model.getStorageName()));
    }

    /** Forgets a registered content; changes of its stored copy no longer reach it. */
    public void unregister(SummaryModel model) {
        if (model == null) {
            return;
        }
        synchronized (registered) {
            registered.values().removeIf(m -> m == model);
        }
    }

    /**
     * The stored copy with the id was changed elsewhere: the registered content takes its name,
     * version hash and text. False when no content is registered under the id.
     */
    public boolean onStoredChange(long ccpId, String name, long contentHash, String data) {
        SummaryModel model = registered.get(ccpId);
        if (model == null) {
            return false;
        }
        model.setCcpIdAndHash(ccpId, contentHash);
        model.load(name, contentHash, data);
        entries.put(ccpId, new Entry(model.getNamespace(), ccpId, name));
        return true;
    }

    /**
     * The stored copy with the id was removed: the registered content is told and forgotten. False
     * when no content is registered under the id.
     */
    public boolean onStoredRemove(long ccpId) {
        SummaryModel model = registered.remove(ccpId);
        if (model == null) {
            return false;
        }
        entries.remove(ccpId);
        model.onRemoveFromCcpStorage();
        return true;
    }
}
