package feature.combo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import jclient.ClientContext;
import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the trading hours requests of a session: one notification per request key that queues
 * the callbacks until the schedule arrives, the links between requests, the listeners told when
 * hours change on their own, and the waiters that block until an answer comes.
 */
public class RequestService {

    private static final Logger LOG = LogManager.getLogger(RequestService.class);

    private final ClientContext context;
    private final RunnableQueue queue = new RunnableQueue(null);
    private final Map<String, RequestNotification> notifications = new ConcurrentHashMap<>();
    private final Map<String, Hours> hours = new ConcurrentHashMap<>();
    private final Map<Contract2, String[]> changeBuffer = new ConcurrentHashMap<>();
    private final Subscribers subscribers = new Subscribers();
    private final RequestGraph graph = new RequestGraph(this);
    private final Map<RequestBuilder, ExchangeRequest> builders = new ConcurrentHashMap<>();
    private final Map<String, ExchangeSubscription> subscriptions = new ConcurrentHashMap<>();
    /** The subscriptions by exchange parameter id, of any session. */
    private final Map<String, ExchangeSubscription> subscriptionsByParamId = new ConcurrentHashMap<>();
    /** The subscriptions by exchange parameter id and the contract filter they were made for. */
    private final Map<ExchangeKey, ExchangeSubscription> subscriptionsByContract = new ConcurrentHashMap<>();
    /** The request last made for each contract, whose hours hoursOf gives. */
    private final Map<jfix.ExchangeInfo, ExchangeRequest> requestsByContract = new ConcurrentHashMap<>();
    private volatile boolean disconnected;
    private volatile boolean closed;

    public RequestService(ClientContext context) {
        this.context = context;
    }

    static Logger log() {
        return LOG;
    }

    static RunnableQueue queue(RequestService owner) {
        return owner.queue;
    }

    static ClientContext contextOf(RequestService owner) {
        return owner.context;
    }

    static boolean isDisconnected(RequestService owner) {
        return owner.disconnected;
    }

    static boolean isClosed(RequestService owner) {
        return owner.closed;
    }

    static Map<String, RequestNotification> notificationMap(RequestService owner) {
        return owner.notifications;
    }

    /** A snapshot of the notifications, safe to walk while others are added. */
    static Iterable<RequestNotification> notifications(RequestService owner) {
        return new ArrayList<>(owner.notifications.values());
    }

    static Subscribers subscriberRegistry(RequestService owner) {
        return owner.subscribers;
    }

    static Set<ChangeListener> subscribersOf(RequestService owner, ExchangeRequest request) {
        return owner.subscribers.subscribersOf(request);
    }

    /** The hours last received for the request, watched for changes. */
    static Hours hoursFor(RequestService owner, ExchangeRequest request) {
        return owner.hours.computeIfAbsent(keyOf(request), k -> new Hours());
    }

    static Map<Contract2, String[]> changeBuffer(RequestService owner) {
        return owner.changeBuffer;
    }

    /** The subscriptions by exchange parameter id; removing one makes the next request subscribe again. */
    static Map<String, ExchangeSubscription> exchangeSubs(RequestService owner) {
        return owner.subscriptionsByParamId;
    }

    /** The subscriptions by exchange parameter id and contract filter. */
    static Map<ExchangeKey, ExchangeSubscription> subscriptionsByContract(RequestService owner) {
        return owner.subscriptionsByContract;
    }

    /** The hours last received for the contract's request; null when none was made or none arrived. */
    TradingHours hoursOf(Contract2 contract) {
        ExchangeRequest request = contract != null ? requestsByContract.get(contract) : null;
        if (request == null) {
            return null;
        }
        Hours known = hours.get(keyOf(request));
        return known != null ? known.get() : null;
    }

    /**
     * Queues the notification of the request and registers the waiter in it, so the waiter is
     * told the answer. Null for a request that cannot be sent.
     */
    static RequestNotification findNotification(RequestService owner, ExchangeRequest request, PatternMatch waiter) {
        if (request == null || !request.isReady() || owner.closed) {
            return null;
        }
        RequestNotification notification = owner.notificationFor(request);
        notification.request(new Pending(owner, request, waiter));
        return notification;
    }

    /** Hands hours to a callback; no hours, or empty ones, count as unavailable. */
    static void deliver(ExchangeRequest request, RequestCallback callback, TradingHours schedule) {
        if (callback == null) {
            return;
        }
        if (schedule == null || schedule.isEmpty()) {
            LOG.debug("No trading hours for: {}", request);
            callback.onUnavailable();
            callback.onFinished();
            return;
        }
        callback.onResult(schedule);
        callback.onResponse(new Checks(schedule), request.getName());
    }

    /**
     * Describes how the hours changed, one entry per changed part, or gives null when they are
     * the same.
     */
    static String[] diffHours(RequestService owner, TradingHours previous, TradingHours current) {
        if (previous == current) {
            return null;
        }
        if (previous == null || current == null) {
            return new String[] { "hours: " + previous + " -> " + current };
        }
        List<String> changes = new ArrayList<>(2);
        if (!Objects.equals(previous.getTimeZoneId(), current.getTimeZoneId())) {
            changes.add("time zone: " + previous.getTimeZoneId() + " -> " + current.getTimeZoneId());
        }
        if (!Objects.equals(previous.toString(), current.toString())) {
            changes.add("sessions: " + previous + " -> " + current);
        }
        return changes.isEmpty() ? null : changes.toArray(new String[0]);
    }

    /** Sends the buffered hour changes once no waiter holds the queue. */
    static void sendBuffered(RequestService owner) {
        owner.queue.enqueue(owner::flushBuffer);
    }

    /**
     * The exchange parameters behind the buffered contracts changed, so every known schedule is
     * asked for again; requests whose hours really changed tell their listeners.
     */
    private void flushBuffer() {
        Map<Contract2, String[]> changes = new HashMap<>(changeBuffer);
        changeBuffer.keySet().removeAll(changes.keySet());
        if (changes.isEmpty()) {
            return;
        }
        changes.forEach((contract, what) -> LOG.info("Trading hours changed for {}: {}", contract, String.join(", ", what)));
        for (RequestNotification notification : notifications(this)) {
            if (notification.getSchedule() == null) {
                continue;
            }
            final ExchangeRequest source = notification.getSource();
            notification.refresh((previous, current) -> onRefreshed(source, previous, current));
        }
    }

    private void onRefreshed(ExchangeRequest source, TradingHours previous, TradingHours current) {
        if (diffHours(this, previous, current) == null) {
            return;
        }
        hoursFor(this, source).set(current);
        graph.notifyChanged(source);
    }

    /**
     * Makes the request the builder describes, links it under the builder's parent and asks for
     * its hours for the builder's subscriber. Null when the builder names no market or the
     * service is closed.
     */
    static ExchangeRequest createRequest(RequestService owner, RequestBuilder builder) {
        if (builder.getContract() == null || owner.closed) {
            LOG.debug("No trading hours request made for {}", builder.getName());
            return null;
        }
        ExchangeRequest request = new RequestContext(builder.getContract());
        owner.requestsByContract.put(builder.getContract(), request);
        ExchangeRequest previous = owner.builders.put(builder, request);
        if (previous != null && builder.getListener() != null) {
            owner.subscribers.removeSubscriber(builder.getListener());
        }
        owner.graph.link(builder.getParent(), request);
        RequestCallback subscriber = builder.getSubscriber();
        owner.subscribe(request, subscriber != null ? subscriber : RequestCallback.ORDER_COLUMNS);
        return request;
    }

    /** Binds the builder to the service and sends its request; its listener follows the hours. */
    static void register(RequestService owner, RequestBuilder builder) {
        ExchangeRequest request = createRequest(owner, builder);
        if (request != null) {
            RequestBuilder.deliverFor(builder, request);
        }
    }

    /** Forgets the builder's request and stops telling its listener; cancel tells the subscriber too. */
    static void unregister(RequestService owner, RequestBuilder builder, boolean cancel) {
        ExchangeRequest request = owner.builders.remove(builder);
        if (builder.getListener() != null) {
            owner.subscribers.removeSubscriber(builder.getListener());
        }
        if (cancel && request != null && builder.getSubscriber() != null) {
            builder.getSubscriber().onCancel();
        }
    }

    /** Asks for the hours of the request; the callback is told the answer. */
    public void subscribe(ExchangeRequest request, RequestCallback callback) {
        if (closed) {
            LOG.warn("Trading hours requested after close: {}", request);
            return;
        }
        notificationFor(request).request(new Pending(this, request, callback));
    }

    /** The subscription made for the exchange parameter id in the session; null when none was made. */
    public ExchangeSubscription findSubscription(String exchangeParamId, int sessionId) {
        return subscriptions.get(subscriptionKey(exchangeParamId, sessionId));
    }

    /**
     * The subscription to the hours of one exchange parameter id in the session, made on first
     * use and linked under the owner's request; the handler is asked the hours with it.
     */
    public ExchangeSubscription createSubscription(int requestId, RequestCallback handler, RequestOwner owner,
                                                   String exchangeParamId, jfix.ColumnFilter params, int sessionId) {
        ExchangeSubscription subscription = subscriptions.computeIfAbsent(subscriptionKey(exchangeParamId, sessionId),
                k -> new ExchangeSubscription(exchangeParamId, exchangeParamId, params));
        if (exchangeParamId != null) {
            subscriptionsByParamId.put(exchangeParamId, subscription);
            if (params != null) {
                subscriptionsByContract.put(new ExchangeKey(exchangeParamId, params, null), subscription);
            }
        }
        graph.link(owner instanceof ExchangeRequest ? (ExchangeRequest) owner : null, subscription);
        LOG.debug("Trading hours subscription {} for request {}", subscription.getQueryId(), requestId);
        if (handler != null) {
            subscribe(subscription, handler);
        }
        return subscription;
    }

    /** The handler of subscriptions made only to keep the hours the order columns show. */
    public RequestCallback getDefaultHandler() {
        return RequestCallback.ORDER_COLUMNS;
    }

    private static String subscriptionKey(String exchangeParamId, int sessionId) {
        return jfix.FixUtils.normalizeExchange(exchangeParamId, sessionId) + "." + sessionId;
    }

    /** Links the request to the session again and asks for its hours for the subscriber. */
    public void link(ExchangeRequest request, RequestCallback subscriber) {
        graph.link(null, request);
        subscribe(request, subscriber);
    }

    /** Sends the query of a queued entry again once its request was reset. */
    public void handle(ExchangeRequest source, Object key) {
        LOG.debug("Asking again for trading hours of {} for {}", source, key);
        RequestNotification notification = notificationFor(source);
        if (!notification.isBusy()) {
            source.sendQuery(notification);
        }
    }

    /** Tells the listener of hour changes of the request. */
    public void addListener(ExchangeRequest request, ChangeListener listener) {
        subscribers.addSubscriber(request, listener);
    }

    public void removeListener(ChangeListener listener) {
        subscribers.removeSubscriber(listener);
    }

    public RequestGraph getGraph() {
        return graph;
    }

    /** The connection went away or came back; a loss closes the pending requests. */
    public void setConnected(boolean connected) {
        disconnected = !connected;
        if (!connected) {
            // Open notifications are closed and dropped; waiters are linked again so their
            // requests go out once the connection is back.
            close(false);
            for (BlockingRequestWaiter waiter : queue.takeConnections()) {
                link(BlockingRequestWaiter.requestOf(waiter), BlockingRequestWaiter.subscriberOf(waiter));
            }
        } else {
            queue.enqueue(new ListenerRefresher(this));
        }
    }

    /** Marks every waiting notification busy, so answers arriving now are held back. */
    public void suspend() {
        queue.enqueue(new ListenerActivator(this));
    }

    /** Closes every notification; later requests are refused. */
    public void close() {
        close(true);
    }

    private void close(boolean refuseLater) {
        if (refuseLater) {
            closed = true;
        }
        for (RequestNotification notification : notifications(this)) {
            notification.close();
        }
        notifications.clear();
    }

    private RequestNotification notificationFor(ExchangeRequest request) {
        return notifications.computeIfAbsent(keyOf(request), k -> {
            graph.link(null, request);
            return new RequestNotification(request);
        });
    }

    private static String keyOf(ExchangeRequest request) {
        String key = request.getKey();
        return key != null ? key : request.getName() + "@" + System.identityHashCode(request);
    }

    /** A callback queued for the hours of one request; it records them before passing them on. */
    private static final class Pending implements PendingRequest {
        private final RequestService owner;
        private final ExchangeRequest request;
        private final RequestCallback callback;

        Pending(RequestService owner, ExchangeRequest request, RequestCallback callback) {
            this.owner = owner;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public Object getKey() {
            return request.getKey();
        }

        @Override
        public void onResult(TradingHours schedule) {
            hoursFor(owner, request).set(schedule);
            deliver(request, callback, schedule);
        }

        @Override
        public void onUnavailable() {
            callback.onUnavailable();
            callback.onFinished();
        }

        @Override
        public void onError() {
            callback.onError();
            callback.onFinished();
        }

        @Override
        public String toString() {
            return "Pending[" + request + " -> " + callback + "]";
        }
    }

    /** Hours of one request; listeners are told the old and new hours when they change. */
    static final class Hours {
        private final List<BiConsumer<TradingHours, TradingHours>> listeners = new CopyOnWriteArrayList<>();
        private volatile TradingHours value;

        TradingHours get() {
            return value;
        }

        void set(TradingHours hours) {
            TradingHours previous = value;
            value = hours;
            if (previous != hours) {
                for (BiConsumer<TradingHours, TradingHours> listener : listeners) {
                    listener.accept(previous, hours);
                }
            }
        }

        void onChange(BiConsumer<TradingHours, TradingHours> listener) {
            listeners.add(listener);
        }
    }

    /** The listeners of each request. */
    static final class Subscribers {
        private final Map<ExchangeRequest, Set<ChangeListener>> byRequest = new HashMap<>();

        synchronized void addSubscriber(ExchangeRequest request, ChangeListener listener) {
            byRequest.computeIfAbsent(request, r -> new HashSet<>()).add(listener);
        }

        synchronized void removeSubscriber(ChangeListener listener) {
            byRequest.values().removeIf(set -> set.remove(listener) && set.isEmpty());
        }

        synchronized Set<ChangeListener> subscribersOf(ExchangeRequest request) {
            Set<ChangeListener> set = byRequest.get(request);
            return set == null ? new HashSet<>() : new HashSet<>(set);
        }

        /** Adds every listener, of any request, to the target and returns it. */
        synchronized <C extends Collection<? super ChangeListener>> C collectInto(C target) {
            for (Set<ChangeListener> set : byRequest.values()) {
                target.addAll(set);
            }
            return target;
        }
    }
}
