package talrenex.history;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;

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

    /** Moves the day the weekdays of a query are counted back from. */
    public void setToday(LocalDate today) {
        this.today = today != null ? today : LocalDate.now();
    }
}
