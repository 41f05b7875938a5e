package talrenex.history;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Order;

import jfix.FixOrderStatusRequest;
import jfix.FixOrderStatusRequestBuilder;
import jfix.OrderRef;
import jfix.ProxyMessage;

import jutils.DateBound;

import talrenex.FixMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The ticket history details the session's history views asked for. A view asks with a query (an
 * order's history on some weekdays) or for the status of an order or a group; the requests go to
 * the server, and each report of the session's history that answers one is handed, as the details
 * of its day, to the consumers that asked, until they cancel.
 */
public class DetailsCache {
    private static final Logger LOG = LogManager.getLogger(DetailsCache.class);

    private static final AtomicLong REQUEST_NUMBER = new AtomicLong();

    private final ClientContext context;
    /** The consumers of each query asked for. */
    private final Map<HistoryQuery, Collection<Consumer<HistoryDetails>>> queries = new ConcurrentHashMap<>();
    /** The history manager of each order asked for; it sends the order's history requests. */
    private final Map<OrderRef, TicketHistoryMgr> managers = new ConcurrentHashMap<>();
    /** The consumers of each status request sent. */
    private final Map<FixOrderStatusRequest, Collection<Consumer<HistoryDetails>>> statusRequests = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger();
    private final HistoryListener dispatcher = new Dispatcher();
    private boolean attached;

    public DetailsCache(ClientContext context) {
        this.context = context;
    }

    /** Asks the server for the history the query names; its details reach the consumer. */
    public void request(Consumer<HistoryDetails> consumer, HistoryQuery query) {
        if (consumer == null || query == null || query.isEmpty()) {
            return;
        }
        Collection<Consumer<HistoryDetails>> consumers = queries.computeIfAbsent(query, q -> new CopyOnWriteArrayList<>());
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
        }
        attach();
        managers.computeIfAbsent(query.getOrder(), TicketHistoryMgr::new).requestHistory(query, null);
    }

    /** The consumer hears no more of the query. */
    public void cancel(Consumer<HistoryDetails> consumer, HistoryQuery query) {
        Collection<Consumer<HistoryDetails>> consumers = query == null ? null : queries.get(query);
        if (consumers != null) {
            consumers.remove(consumer);
            if (consumers.isEmpty()) {
                queries.remove(query, consumers);
            }
        }
    }

    /** Removes the consumer from the queries named; from every query and status request when none is named. */
    public void removeConsumer(Consumer<HistoryDetails> consumer, HistoryQuery... from) {
        if (from != null && from.length > 0) {
            for (HistoryQuery query : from) {
                cancel(consumer, query);
            }
            return;
        }
        for (HistoryQuery query : queries.keySet()) {
            cancel(consumer, query);
        }
        statusRequests.values().forEach(consumers -> consumers.remove(consumer));
        statusRequests.values().removeIf(Collection::isEmpty);
    }

    /** Drops every request and the histories kept, as when the connection was lost. */
    public void clear() {
        queries.clear();
        statusRequests.clear();
        managers.clear();
    }

    /** Asks the server for the status of the order; the details of its reports reach the consumer. */
    public FixOrderStatusRequest requestStatus(Consumer<HistoryDetails> consumer, String orderId) {
        return sendStatus(consumer, FixOrderStatusRequest.newBuilder().orderId(orderId));
    }

    /** Asks the server for the status of the group's orders; the details of their reports reach the consumer. */
    public FixOrderStatusRequest requestGroupStatus(Consumer<HistoryDetails> consumer, String groupId) {
        return sendStatus(consumer, FixOrderStatusRequest.newBuilder().account(new AccountSpec(groupId)));
    }

    private FixOrderStatusRequest sendStatus(Consumer<HistoryDetails> consumer, FixOrderStatusRequestBuilder builder) {
        FixOrderStatusRequest request = builder
                .history(FixOrderStatusRequest.History.EXTENDED)
                .requestId("HS." + REQUEST_NUMBER.incrementAndGet())
                .build();
        if (consumer != null) {
            statusRequests.computeIfAbsent(request, r -> new CopyOnWriteArrayList<>()).add(consumer);
            attach();
        }
        if (!context.send(request)) {
            LOG.warn("status request {} not sent", request.getRequestId());
        }
        return request;
    }

    private synchronized void attach() {
        if (!attached) {
            context.getExecutionHistory().addHistoryListener(dispatcher);
            attached = true;
        }
    }

    /** Hands the details of the event's report to the consumers whose request it answers. */
    private void dispatch(HistoryEvent event) {
        Order order = event.getOrder();
        TicketHistoryEntry entry = entryOf(event);
        if (order == null || entry == null) {
            return;
        }
        LocalDate day = entry.getDate() != null ? entry.getDate()
                : Instant.ofEpochMilli(event.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
        HistoryDetails details = new HistoryDetails(new DateBound(day), Collections.singletonList(entry));
        for (Map.Entry<HistoryQuery, Collection<Consumer<HistoryDetails>>> e : queries.entrySet()) {
            if (answers(e.getKey(), order, day)) {
                e.getValue().forEach(consumer -> consumer.accept(details));
            }
        }
        for (Map.Entry<FixOrderStatusRequest, Collection<Consumer<HistoryDetails>>> e : statusRequests.entrySet()) {
            if (answers(e.getKey(), order)) {
                e.getValue().forEach(consumer -> consumer.accept(details));
            }
        }
    }

    /** The history entry of the event's report; null for an event without one. */
    private TicketHistoryEntry entryOf(HistoryEvent event) {
        Object message = event.getMessage();
        FixMessage report = message instanceof FixMessage ? (FixMessage) message
                : message instanceof ProxyMessage ? new FixMessage((ProxyMessage) message, false) : null;
        return report == null ? null
                : new TicketHistoryEntry(sequence.incrementAndGet(), OrderRef.of(String.valueOf(event.getOrder().getOrderId())), report);
    }

    /** Whether the report of the order on the day answers the query: its order, one of its weekdays, not before its limit. */
    private static boolean answers(HistoryQuery query, Order order, LocalDate day) {
        return query.getOrder().getOrderId().equals(String.valueOf(order.getOrderId()))
                && query.getDays().contains(day.getDayOfWeek())
                && !day.isBefore(query.getLowerLimit());
    }

    /** Whether the report of the order answers the status request: its order, else its group. */
    private static boolean answers(FixOrderStatusRequest request, Order order) {
        if (request.getOrderId() != null) {
            return request.getOrderId().equals(String.valueOf(order.getOrderId()));
        }
        AccountSpec account = request.getAccount();
        return account != null && Objects.equals(account.getAccount(), order.getGroupId());
    }

    /** Hears the session's history and passes each report on. */
    private final class Dispatcher implements HistoryListener {
        @Override
        public void onOrderChanged(Order order, boolean complete) {
            // The history fires an event for each change, which dispatch takes.
        }

        @Override
        public void onOrderAdded(Order order) {
            // A new order has no report yet.
        }

        @Override
        public void onReset() {
            // The history fires a RESET event, which carries no report.
        }

        @Override
        public void onRefresh() {
            // Rows move; no report comes with it.
        }

        @Override
        public void onEvent(HistoryEvent event) {
            if (event != null) {
                dispatch(event);
            }
        }
    }
}
