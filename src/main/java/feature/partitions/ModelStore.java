package feature.partitions;

import feature.combo.position.ComboPositionAggregation;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

/**
 * The session's store of partition sources, kept among the services under
 * {@link #SERVICE_NAME}. Sources asked for by model, aggregation and context are shared: the same
 * request gives the same source until the store lets it go.
 */
public class ModelStore {
    /** The name the store is registered under among the session's services. */
    public static final String SERVICE_NAME = "PortfolioPartitionMgr";

    private final Map<Key, PartitionSource> sources = new ConcurrentHashMap<>();

    /** The session's store; made and registered on first use. */
    public static synchronized ModelStore getInstance() {
        ClientContext session = ClientContext.getInstance();
        Object known = session.getServices().lookup(SERVICE_NAME);
        if (known instanceof ModelStore) {
            return (ModelStore) known;
        }
        ModelStore store = new ModelStore();
        session.getServices().register(SERVICE_NAME, store);
        return store;
    }

    /** Whether the session has portfolio partitions. */
    public boolean isEnabled() {
        return PartitionsFeature.getInstance().isEnabled();
    }

    /** Whether the session has portfolio partitions, as asked by the requester. */
    public boolean isEnabled(Object requester) {
        return isEnabled();
    }

    /** The shared source of the model's partitions; made on first request. */
    public PartitionSource getSource(Model2 model, ComboPositionAggregation aggregation, PartitionContext2 context) {
        return sources.computeIfAbsent(new Key(model, aggregation, context), k -> create(model, aggregation, context));
    }

    /** The shared source of the model's partitions with the listener subscribed to it. */
    public PartitionSource subscribe(Model2 model, ComboPositionAggregation aggregation, PartitionListener listener) {
        PartitionSource source = getSource(model, aggregation, null);
        source.subscribe(listener);
        return source;
    }

    /**
     * A source of the model's partitions made for the caller alone, not shared: served as the mode
     * says (null: from what it loaded before) and with the cash balances only when asked for, with
     * the listener subscribed to it. The caller closes it when done.
     */
    public PartitionSource subscribe(Model2 model, ComboPositionAggregation aggregation, PartitionListener listener,
            PartitionRequestMode mode, SubscribeCashBalance cashBalance) {
        PartitionSource source = new PartitionAggregationImpl(model, aggregation, PartitionContext2.DEFAULT, mode, cashBalance);
        source.subscribe(listener);
        return source;
    }

    /** A new source of the model's partitions, not shared with other requests. */
    public PartitionSource create(Model2 model, ComboPositionAggregation aggregation, PartitionContext2 context) {
        return new PartitionSource(model, aggregation, context);
    }

    /** Expires and drops the shared sources of the account with the id. */
    public void removeCached(String accountId) {
        for (Iterator<Map.Entry<Key, PartitionSource>> it = sources.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Key, PartitionSource> entry = it.next();
            if (Objects.equals(entry.getKey().model.getAccount().getId(), accountId)) {
                it.remove();
                entry.getValue().expire();
            }
        }
    }

    /**
     * Asks the server to delete the model; once the request went out the account's shared sources
     * are dropped. The future (a new one when null is given) completes with TRUE or with the error.
     */
    public jutils.async.ResultFuture delete(Model2 model, jutils.async.ResultFuture future) {
        jutils.async.ResultFuture result = future != null ? future : new jutils.async.ResultFuture();
        jalrotor.def.AccountSpec spec = model.getAccount();
        jalrotor.models.EntryListener listener = new ModelDeleteCallback(this, result, spec);
        ClientContext.getInstance().getEventBus().getModelEvents().deleteModel(spec,
                error -> listener.onEntry(spec.getKey(), error == null ? null : error.getMessage()));
        return result;
    }

    /** Expires and drops every shared source, e.g. when the session ends. */
    public void clear() {
        for (PartitionSource source : sources.values()) {
            source.expire();
        }
        sources.clear();
    }

    private final java.util.List<PartitionRequest> pending = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * A request for the portfolio of the source's partition under the aggregation, served from a
     * source made for the request alone; the filter chooses the positions it reports. The request
     * counts as pending until it loaded or was cancelled.
     */
    public PartitionRequest requestPartition(PartitionSource source, ComboPositionAggregation aggregation,
            feature.partitions.ui.PartitionPositionFilter filter) {
        PartitionRequest request = new PartitionRequest(create(source.getModel(), aggregation, source.getContext()), filter);
        pending.removeIf(known -> !known.isPending());
        pending.add(request);
        return request;
    }

    /** Cancels the requests still waiting for their portfolio whose filter belongs to the owner. */
    public void cancelPending(Object owner) {
        for (PartitionRequest request : pending) {
            if (request.getFilter() != null && request.getFilter().getOwner() == owner) {
                pending.remove(request);
                if (request.isPending()) {
                    request.cancel();
                }
            }
        }
    }

    /** What a shared source is kept by. */
    private static final class Key {
        final Model2 model;
        final ComboPositionAggregation aggregation;
        final PartitionContext2 context;

        Key(Model2 model, ComboPositionAggregation aggregation, PartitionContext2 context) {
            this.model = model;
            this.aggregation = aggregation == null ? ComboPositionAggregation.NONE : aggregation;
            this.context = context == null ? PartitionContext2.DEFAULT : context;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Key)) {
                return false;
            }
            Key other = (Key) obj;
            return model.equals(other.model) && aggregation == other.aggregation && context == other.context;
        }

        @Override
        public int hashCode() {
            return Objects.hash(model, aggregation, context);
        }
    }
}
