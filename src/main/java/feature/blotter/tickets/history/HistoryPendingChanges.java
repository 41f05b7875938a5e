package feature.blotter.tickets.history;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jclient.Order;

import jfix.FixRequest;

import jutils.RowKey;

import talrenex.history.HistoryEvent;
import talrenex.history.HistoryQuery;
import talrenex.history.TicketHistoryEntry;

/**
 * The pending changes of one ticket history model. Entries are cached under their time and
 * sequence and placed in the rows the model's filter lets through; a refresh replays the cache;
 * updates reach the listeners whose query names the update's order, or no order.
 */
class HistoryPendingChanges implements PendingChanges {

    private final TicketHistoryTableModel model;
    private final List<Runnable> pending = new ArrayList<>();
    private final Map<Consumer<HistoryEvent>, List<HistoryQuery>> listeners = new ConcurrentHashMap<>();
    private boolean rowsChanged;

    HistoryPendingChanges(TicketHistoryTableModel model) {
        this.model = model;
    }

    @Override
    public PendingChanges addListener(Consumer<HistoryEvent> listener, HistoryQuery query) {
        return record(() -> listeners.computeIfAbsent(listener, l -> new CopyOnWriteArrayList<>()).add(query));
    }

    @Override
    public PendingChanges removeListener(Consumer<HistoryEvent> listener, HistoryQuery query) {
        return record(() -> {
            List<HistoryQuery> queries = listeners.get(listener);
            if (queries != null && queries.remove(query) && queries.isEmpty()) {
                listeners.remove(listener);
            }
        });
    }

    @Override
    public PendingChanges refresh() {
        return record(model::loadHistory);
    }

    @Override
    public PendingChanges update(FixRequest request, HistoryEvent event) {
        return record(() -> {
            for (Map.Entry<Consumer<HistoryEvent>, List<HistoryQuery>> e : listeners.entrySet()) {
                for (HistoryQuery query : e.getValue()) {
                    if (concerns(query, event)) {
                        e.getKey().accept(event);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public PendingChanges forEntry(TicketHistoryEntry entry) {
        return record(() -> place(entry));
    }

    @Override
    public boolean applyPending() {
        List<Runnable> changes;
        synchronized (pending) {
            changes = new ArrayList<>(pending);
            pending.clear();
        }
        rowsChanged = false;
        for (Runnable change : changes) {
            change.run();
        }
        return rowsChanged;
    }

    private PendingChanges record(Runnable change) {
        synchronized (pending) {
            pending.add(change);
        }
        return this;
    }

    /** The BEGIN marker empties the rows; other entries are cached and shown when the filter takes them. */
    private void place(TicketHistoryEntry entry) {
        if (entry == null || entry == TicketHistoryEntry.END) {
            return;
        }
        if (entry == TicketHistoryEntry.BEGIN) {
            model.rows.clear();
            rowsChanged = true;
            return;
        }
        List<TicketHistoryEntry> cached = model.rowsByKey.computeIfAbsent(new EntryKey(entry), k -> new CopyOnWriteArrayList<>());
        if (!cached.contains(entry)) {
            cached.add(entry);
        }
        if (accepts(model.eventFilter, entry)) {
            model.rows.add(new HistoryEntryRow(entry));
            rowsChanged = true;
        }
    }

    /** Whether the filter takes the entry: an empty filter takes all, else the entry's day must be one of its days. */
    private static boolean accepts(HistoryQuery filter, TicketHistoryEntry entry) {
        if (filter == null || filter.isEmpty() || filter.getDays() == null || filter.getDays().isEmpty()) {
            return true;
        }
        LocalDate date = entry.getDate();
        return date == null || filter.getDays().contains(date.getDayOfWeek());
    }

    /** Whether the update concerns the query: the query names no order or the update's order. */
    private static boolean concerns(HistoryQuery query, HistoryEvent event) {
        if (query == null || query.getOrder() == null || query.getOrder().isNone()) {
            return true;
        }
        Order order = event == null ? null : event.getOrder();
        return order != null && Objects.equals(query.getOrder().getOrderId(), String.valueOf(order.getOrderId()));
    }

    /** The key an entry is cached under: its time, then its sequence. */
    private static final class EntryKey implements RowKey {
        private final long time;
        private final int sequence;
        private final int identity;

        EntryKey(TicketHistoryEntry entry) {
            this.time = entry.getTimestamp() == null || entry.getTimestamp().getTime() == null ? 0L : entry.getTimestamp().getTime().getTime();
            this.sequence = entry.getSequence();
            this.identity = entry.getSequence() != 0 ? 0 : System.identityHashCode(entry);
        }

        @Override
        public int compareTo(RowKey other) {
            EntryKey o = (EntryKey) other;
            int c = Long.compare(time, o.time);
            if (c == 0) {
                c = Integer.compare(sequence, o.sequence);
            }
            return c != 0 ? c : Integer.compare(identity, o.identity);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof EntryKey && compareTo((EntryKey) o) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(time, sequence, identity);
        }
    }
}
