package rallero;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.marketdata.MarketDataType;

import jclient.UniqueId;

import jutils.Quantity;

/**
 * A generic tick subscription of one source, shared by the records it feeds: which receivers
 * subscribed to it for each kind of market data, which responses are still awaited, the tags its
 * requests carry, and whether it is complete or suspended. Subclasses say what tick it is and how
 * ticks and requests are handled.
 */
public abstract class GenericTickSubscription extends AbstractGenTickInfo {

    private static final AtomicInteger NEXT_TAG = new AtomicInteger();

    /** Tag of this subscription's requests; a type can get its own with setRequestTag. */
    private final String requestTag = "gt" + NEXT_TAG.incrementAndGet();
    private final Map<MarketDataType, String> requestTags = new EnumMap<>(MarketDataType.class);
    private final Map<MarketDataType, Set<UniqueId>> receivers = new EnumMap<>(MarketDataType.class);
    /** Receivers whose first answer is still to come, per type. */
    private final Map<MarketDataType, Set<UniqueId>> watched = new EnumMap<>(MarketDataType.class);
    private final Set<MarketDataType> awaiting = EnumSet.noneOf(MarketDataType.class);
    private final Set<MarketDataType> received = EnumSet.noneOf(MarketDataType.class);
    private final Set<MarketRecord> records = new LinkedHashSet<>();
    private volatile boolean suspended;
    private volatile boolean destroyed;

    // ---- what the subscription is

    /** The id of the generic tick. */
    public abstract int getTickId();

    /** Whether the tick streams updates rather than answering once. */
    public abstract boolean isStreamable();

    public abstract String getDescription();

    /** Whether the subscription is split by keys (news sources, exchanges). */
    public abstract boolean isKeyed();

    /** Whether requests of this subscription may carry keys; keyed subscriptions do. */
    public boolean supportsKeys() {
        return isKeyed();
    }

    /** The conid of the subscribed contract; -1 when there is none. */
    public abstract Integer getContractConid();

    /** Whether the subscription was made for the source. */
    protected abstract boolean matches(CtciSessionManager manager);

    /** The source the subscription was made for; null when it has none. */
    protected abstract CtciSessionManager getSessionManager();

    /** Whether the tick can be delivered as frozen data of the type. */
    protected abstract boolean isFrozenCapable(MarketDataType type);

    /** Takes a tick of the subscription and tells what came of it. */
    public abstract TickResult onTick(int requestId, Quantity qty, byte[] data, MarketDataType type, Quantity rtVolume);

    /** Carries out a subscribe, unsubscribe or snapshot request of a receiver. */
    public abstract void handleRequest(MarketDataRequestAction action, Integer queueKey, UniqueId receiver,
            IMktDataRecipient.DataSource source, MarketDataType type);

    /** The farm answered the request of the type without data: the answer counts as received. */
    public void onEmptyResponse(MarketDataType type) {
        updateResponseState(type, true);
    }

    // ---- receivers

    /** Registers the receiver as a subscriber of the type. */
    public synchronized void addReceiver(UniqueId receiver, MarketDataType type) {
        if (receiver != null && type != null) {
            receivers.computeIfAbsent(type, t -> new LinkedHashSet<>()).add(receiver);
        }
    }

    /** Removes the receiver from the subscribers of the type; true when it was one. */
    public synchronized boolean removeReceiver(UniqueId receiver, MarketDataType type) {
        Set<UniqueId> set = receivers.get(type);
        boolean removed = set != null && set.remove(receiver);
        if (set != null && set.isEmpty()) {
            receivers.remove(type);
        }
        Set<UniqueId> pending = watched.get(type);
        if (pending != null) {
            pending.remove(receiver);
        }
        return removed;
    }

    /** Marks the receiver as waiting for the first answer to its request of the type. */
    public synchronized void watchReceiver(UniqueId receiver, MarketDataType type) {
        if (receiver != null && type != null) {
            watched.computeIfAbsent(type, t -> new LinkedHashSet<>()).add(receiver);
        }
    }

    /** The receivers still waiting for the first answer of the type. */
    public synchronized Collection<UniqueId> getWatchedReceivers(MarketDataType type) {
        Set<UniqueId> set = watched.get(type);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    /** The count of receivers subscribed, each counted once whatever the types it takes. */
    public synchronized int getSubscriberCount() {
        Set<UniqueId> all = new LinkedHashSet<>();
        for (Set<UniqueId> set : receivers.values()) {
            all.addAll(set);
        }
        return all.size();
    }

    /** Whether any receiver subscribed to the type. */
    public synchronized boolean hasRegularSubscribers(MarketDataType type) {
        Set<UniqueId> set = receivers.get(type);
        return set != null && !set.isEmpty();
    }

    /**
     * Whether frozen data must be requested: receivers want frozen data the tick can deliver, and
     * no live data of the tick has come.
     */
    public synchronized boolean needsFrozen() {
        return hasRegularSubscribers(MarketDataType.FROZEN_TOP) && isFrozenCapable(MarketDataType.FROZEN_TOP)
                && !received.contains(MarketDataType.TOP);
    }

    // ---- responses

    /** Marks an answer to the request of the type as awaited, or no longer awaited. */
    public synchronized void setAwaitingResponse(boolean awaitingResponse, MarketDataType type) {
        if (type == null) {
            return;
        }
        if (awaitingResponse) {
            awaiting.add(type);
            received.remove(type);
        } else {
            awaiting.remove(type);
        }
    }

    public synchronized boolean isAwaitingResponse(MarketDataType type) {
        return awaiting.contains(type);
    }

    /**
     * The answer to the request of the type came, with data or empty: it is no longer awaited and
     * the receivers waiting for it have their first answer.
     */
    public synchronized void updateResponseState(MarketDataType type, boolean empty) {
        if (type == null) {
            return;
        }
        awaiting.remove(type);
        received.add(type);
        watched.remove(type);
    }

    /** Whether the live (or, with frozen, the frozen) top of book answer came. */
    public synchronized boolean isResponseReceived(boolean frozen) {
        return received.contains(frozen ? MarketDataType.FROZEN_TOP : MarketDataType.TOP);
    }

    /** Whether every request made was answered. */
    public synchronized boolean isComplete() {
        return awaiting.isEmpty() && !received.isEmpty();
    }

    /** Whether ticks are held back: the farm paused the subscription. */
    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    // ---- request tags

    /** The tag the subscription's requests carry. */
    public String getRequestTag() {
        return requestTag;
    }

    /** The tag of the request of the type; the subscription's own unless the type got another. */
    public synchronized String getRequestTag(MarketDataType type) {
        String tag = type == null ? null : requestTags.get(type);
        return tag != null ? tag : requestTag;
    }

    public synchronized void setRequestTag(MarketDataType type, String tag) {
        if (tag == null) {
            requestTags.remove(type);
        } else {
            requestTags.put(type, tag);
        }
    }

    // ---- records

    /** Replaces the records the subscription feeds. */
    public synchronized void setRecords(Set<MarketRecord> newRecords) {
        records.clear();
        if (newRecords != null) {
            records.addAll(newRecords);
        }
    }

    /** The records the subscription feeds, as a copy. */
    public synchronized Collection<MarketRecord> getRecords() {
        return new ArrayList<>(records);
    }

    /**
     * Adds a record; the first record makes the subscription needed, so the subscription changes
     * too.
     */
    public synchronized SubscriberAction addRecord(MarketRecord rec) {
        if (rec == null || !records.add(rec)) {
            return SubscriberAction.NO_CHANGE;
        }
        return records.size() == 1 ? SubscriberAction.UPDATE_AND_SUBSCRIPTION_CHANGE : SubscriberAction.UPDATE_ONLY;
    }

    /** Removes a record; without records the subscription is no longer needed. */
    public synchronized SubscriberAction removeRecord(MarketRecord rec) {
        if (rec == null || !records.remove(rec)) {
            return SubscriberAction.NO_CHANGE;
        }
        return records.isEmpty() ? SubscriberAction.UPDATE_AND_SUBSCRIPTION_CHANGE : SubscriberAction.UPDATE_ONLY;
    }

    public synchronized boolean hasRecords() {
        return !records.isEmpty();
    }

    // ---- life

    /** Drops the receivers, records and response state; the subscription is not used again. */
    public synchronized void destroy() {
        destroyed = true;
        receivers.clear();
        watched.clear();
        awaiting.clear();
        received.clear();
        requestTags.clear();
        records.clear();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
