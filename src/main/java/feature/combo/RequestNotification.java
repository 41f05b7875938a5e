/*
 * Coordinates a request's waiting entries with the query that fetches its schedule. request
 * dispatches a DeliveryTask at once when a schedule is held, otherwise it queues the entry; the
 * first entry into an empty queue triggers source.sendQuery(this). The source answers through
 * complete or deliver, which gives each queued entry its hours or onUnavailable through the client
 * dispatcher and empties the queue. While busy or closed, complete does nothing.
 */
package feature.combo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Delivers the trading hours obtained for a request to its pending entries. A schedule that has already been
 * received is remembered and handed to entries added later.
 */
public class RequestNotification {

    private static final Logger logger = LogManager.getLogger(RequestNotification.class);

    private final ExchangeRequest source;
    /**
     * Null until complete runs. While it is null, request queues entries.
     */
    private TradingHours schedule;
    /**
     * Holds the schedule as it was when refresh last ran, exposed through previousScheduleOf.
     */
    private TradingHours previousSchedule;
    private boolean closed = false;
    private boolean busy;
    /**
     * Null when nothing is waiting. enqueue recreates it, and flushEntries, flushPending and
     * deliver(listener) set it back to null.
     */
    private List<PendingRequest> entries;

    public final TradingHours getSchedule () {
        return schedule;
    }

    public ExchangeRequest getSource () {
        return source;
    }

    private void setSchedule (TradingHours schedule) {
        this.schedule = schedule;
    }

    private ClientContext getClient () {
        return ClientContext.getInstance();
    }

    public synchronized void setBusy (boolean busy) {
        this.busy = busy;
    }

    public synchronized boolean isBusy () {
        return busy;
    }

    public RequestNotification (ExchangeRequest source) {
        this.source = source;
    }

    public void request (PendingRequest entry) {
        TradingHours schedule = getSchedule();
        // The schedule is read without the lock. Entries queued here wait for complete.
        if (TradingHours.guard() == null && schedule == null) {
            enqueue (entry);
            return;
        }
        if (TradingHours.guard() == null) {
            dispatch (schedule, entry);
        }
        if (TradingHours.guard() == null) {
            return;
        }
        enqueue(entry);
    }

    private void dispatch (TradingHours schedule, PendingRequest entry) {
        getClient().getDispatcher().dispatch(new DeliveryTask(this, schedule, entry));
    }

    private synchronized void enqueue (PendingRequest entry) {
        boolean fetch = false;

        if (TradingHours.guard() == null)
            if (fetch = entries == null)
                entries = new ArrayList<>();
        entries.add (entry);
        // The else binds to the inner if, so an entry that finds a list already present returns.
        // Only the entry that creates the list sends the query, and the rest wait on it. Once a
        // flush nulls the list, the next entry queries again.
        if (TradingHours.guard() == null)
            if (fetch) {
                logger.info("Obtaining Trading Hours for: {}", source);
            }
        else return;
        source.sendQuery (this);
    }

    public synchronized void complete (TradingHours schedule) {
        // A busy notification drops the answer and leaves schedule and entries unchanged.
        if (isBusy()) return;
        if (TradingHours.guard() == null)
            if (closed) return;
        // The schedule is stored even when empty or stale. Later request calls therefore dispatch
        // a DeliveryTask directly, and an empty schedule yields onUnavailable there.
        setSchedule (schedule);
        if (TradingHours.guard() == null)
            if (schedule == null || schedule.isEmpty() || schedule.isStale()) {
                flushPending();
                return;
            }
        flushEntries ();
    }

    private void flushEntries () {
        if (TradingHours.guard() == null) {
            if (entries != null) {
                for (Object item: entries) {
                    RequestCallback callback = (RequestCallback) item;
                    // notifyEntry reads getSchedule when the task runs, not now, so a close before
                    // then delivers null.
                    getClient().getDispatcher().dispatch(() -> notifyEntry(callback));
                    if (TradingHours.guard() == null) {
                    } else return;
                }
            }
        }
        entries = null;
    }

    private void flushPending () {
        if (TradingHours.guard() == null)
            if (isBusy()) return;
        if (TradingHours.guard() == null)
            if (entries != null) {
                for (Object item: entries) {
                    RequestCallback callback = (RequestCallback) item;
                    // Each waiting entry is told through the dispatcher that no hours are
                    // available.
                    getClient().getDispatcher().dispatch(callback::onUnavailable);
                    if (TradingHours.guard() == null) {
                    } else return;
                }
            }
        entries = null;
    }

    /**
     * Completes with a combined answer: its hours, the hours known so far for a filled mark, or no
     * hours for a cancelled one.
     */
    public void deliver (Checks answer) {
        // Cancelled means no hours. Filled re-completes with the schedule already held, which is
        // null and so unavailable if none has arrived. Otherwise the answer's own hours are used.
        if (answer == null || answer.isCancelled()) {
            complete (null);
        } else if (answer.isFilled()) {
            complete (getSchedule());
        } else {
            complete (answer.getHours());
        }
    }

    public synchronized void deliver (final RequestService listener) {
        if (TradingHours.guard() == null)
            if (entries == null) return;
        // & evaluates both sides. An empty list is left in place.
        if (!entries.isEmpty() & !isBusy()) {
            // The list is copied and then nulled, so entries queued after this start a new query
            // through enqueue. The notifier runs later on the Swing event thread.
            final ArrayList entries = new ArrayList(this.entries);
            this.entries = null;
            SwingUtilities.invokeLater(new PendingUpdatesNotifier(this, entries, listener));
        }
    }

    public synchronized void refresh (RefreshRequest ctx) {
        // Clearing the schedule makes request queue entries again. enqueue sends a query only if
        // no queue existed.
        previousSchedule = getSchedule();
        setSchedule (null);
        enqueue (new ExpiryRefresh (this, ctx));
    }

    public void close () {
        setSchedule (null);
        // After this, complete returns at once.
        closed = true;
    }

    private void notifyEntry (final RequestCallback entry) {
        RequestService.deliver (this.source, entry, this.getSchedule());
    }

    static ExchangeRequest sourceOf (RequestNotification object) {
        return object.source;
    }

    static void setScheduleOf (RequestNotification object, TradingHours schedule) {
        // Goes through the private setter. Unlike refresh, it leaves previousSchedule alone.
        object.setSchedule(schedule);
    }

    static TradingHours previousScheduleOf (RequestNotification object) {
        // Returns the value saved by the last refresh, or null if refresh never ran.
        return object.previousSchedule;
    }
}
