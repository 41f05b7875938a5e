package talrenex.history;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.TemporalAdjusters;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;

import jfix.FixOrderStatusRequest;
import jfix.OrderRef;
import jfix.ProxyMessage;

import jutils.CalendarDate;
import jutils.DateBound;

/**
 * Keeps the history of one order as the server reports it: the entries in arrival order, with
 * the helpers that turn report times into local dates and bound the days a history query asks for.
 * The ids of the history requests sent to the server are tracked, so their answers are told apart.
 */
public class TicketHistoryMgr {

    private static final Logger LOG = LogManager.getLogger(TicketHistoryMgr.class);

    private static final Set<String> TRACKED_REQUESTS = ConcurrentHashMap.newKeySet();

    /** Time of the bounds of a history request, as order status requests carry it. */
    private static final DateTimeFormatter REQUEST_TIME = DateTimeFormatter.ofPattern("yyyyMMdd-HH:mm:ss");

    private static final AtomicLong REQUEST_NUMBER = new AtomicLong();

    /** The waiting queries, the earliest lower limit first, then by ticket, account and weekdays. */
    private static final Comparator<HistoryQuery> QUERY_ORDER = Comparator
            .comparing(HistoryQuery::getLowerLimit)
            .thenComparing(q -> String.valueOf(q.getTicketId()))
            .thenComparing(q -> String.valueOf(q.getAccount()))
            .thenComparing(q -> new TreeSet<>(q.getDays()).toString());

    /** The history queries waiting to be sent, each with the listeners waiting for its answers. */
    final ConcurrentNavigableMap<HistoryQuery, Collection<HistoryListener>> pendingRequests =
            new ConcurrentSkipListMap<>(QUERY_ORDER);

    /** The listeners of each history request sent, by request id. */
    private final Map<String, Collection<HistoryListener>> requestListeners = new ConcurrentHashMap<>();

    private final OrderRef order;
    private final List<TicketHistoryEntry> entries = new ArrayList<>();
    private final Set<String> seenMessages = ConcurrentHashMap.newKeySet();
    private volatile LocalDate today = LocalDate.now();

    public TicketHistoryMgr(OrderRef order) {
        this.order = order;
    }

    public static Logger getLogger() {
        return LOG;
    }

    /** The session the histories belong to. */
    public static ClientContext getApplication() {
        return ClientContext.getInstance();
    }

    public static LocalTime toLocalTime(CalendarDate t) {
        return t == null ? null : t.toZonedDateTime().toLocalTime();
    }

    public static LocalDate toLocalDate(CalendarDate t) {
        return t == null ? null : t.toZonedDateTime().toLocalDate();
    }

    public static LocalDateTime toLocalDateTime(CalendarDate t) {
        return t == null ? null : t.toZonedDateTime().toLocalDateTime();
    }

    /** The first moment of the day. */
    public static LocalDateTime toLowerBound(LocalDate d) {
        return d == null ? null : d.atStartOfDay();
    }

    /** The last moment of the day. */
    public static LocalDateTime toUpperBound(LocalDate d) {
        return d == null ? null : d.atTime(LocalTime.MAX);
    }

    /** The latest date on or before the manager's today that falls on the weekday. */
    static DateBound toDateBound(TicketHistoryMgr mgr, DayOfWeek day) {
        return new DateBound(mgr.today.with(TemporalAdjusters.previousOrSame(day)));
    }

    /** Whether the request id is one of a history request sent from here. */
    public static boolean isTracked(String requestId) {
        return requestId != null && TRACKED_REQUESTS.contains(requestId);
    }

    public static void track(String requestId) {
        if (requestId != null) {
            TRACKED_REQUESTS.add(requestId);
        }
    }

    public static void untrack(String requestId) {
        TRACKED_REQUESTS.remove(requestId);
    }

    static OrderRef getOrder(TicketHistoryMgr mgr) {
        return mgr.order;
    }

    /**
     * Adds the entry made from the message, once per message: the same report received again is
     * not added twice. Returns whether the entry was added.
     */
    static boolean addEntry(TicketHistoryMgr mgr, ProxyMessage m, TicketHistoryEntry entry) {
        if (entry == null || (m != null && !mgr.seenMessages.add(m.toString()))) {
            return false;
        }
        synchronized (mgr.entries) {
            if (!mgr.entries.isEmpty()) {
                entry.setParent(mgr.entries.get(mgr.entries.size() - 1));
            }
            mgr.entries.add(entry);
        }
        return true;
    }

    /** The entries so far, oldest first. */
    public List<TicketHistoryEntry> getEntries() {
        synchronized (entries) {
            return Collections.unmodifiableList(new ArrayList<>(entries));
        }
    }

    /**
     * Asks for the history the query names. The query waits, with the listener, until a fetcher
     * on the session's executor sends it; a query already waiting only gains the listener.
     */
    public void requestHistory(HistoryQuery query, HistoryListener listener) {
        if (query == null || query.isEmpty()) {
            return;
        }
        Collection<HistoryListener> listeners = pendingRequests.computeIfAbsent(query, q -> new CopyOnWriteArrayList<>());
        if (listener != null) {
            listeners.add(listener);
        }
        getApplication().getExecutor().execute(new BlockFetcher(this));
    }

    /**
     * Sends one extended order status request for each day the query covers, from the first to
     * the last moment of the day; each request id is tracked and keeps the listeners for its
     * answers. A request that cannot go out is untracked again.
     */
    static void fetch(TicketHistoryMgr mgr, HistoryQuery query, Collection<HistoryListener> listeners) {
        DateRequest dates = new DateRequest(mgr, query);
        for (DateBound day : new TreeSet<>(dates.getDates())) {
            String requestId = "TH." + REQUEST_NUMBER.incrementAndGet();
            FixOrderStatusRequest request = FixOrderStatusRequest.newBuilder()
                    .orderId(query.getOrder().isNone() ? null : query.getOrder().getOrderId())
                    .account(query.getAccount())
                    .history(FixOrderStatusRequest.History.EXTENDED)
                    .startTime(toLowerBound(day.getDate()).format(REQUEST_TIME))
                    .endTime(toUpperBound(day.getDate()).withNano(0).format(REQUEST_TIME))
                    .requestId(requestId)
                    .build();
            track(requestId);
            mgr.requestListeners.put(requestId, listeners == null ? Collections.emptyList() : listeners);
            if (!getApplication().send(request)) {
                LOG.warn("history request {} for {} not sent", requestId, dates);
                untrack(requestId);
                mgr.requestListeners.remove(requestId);
            }
        }
    }

    /** The listeners waiting for the answers of the history request; empty for an unknown id. */
    public Collection<HistoryListener> listenersOf(String requestId) {
        Collection<HistoryListener> listeners = requestId == null ? null : requestListeners.get(requestId);
        return listeners == null ? Collections.emptyList() : listeners;
    }

    /** Moves the day the weekdays of a query are counted back from. */
    public void setToday(LocalDate today) {
        this.today = today != null ? today : LocalDate.now();
    }
}
