package feature.blotter.tickets.history;

import java.util.function.Consumer;

import jfix.FixRequest;

import talrenex.history.HistoryEvent;
import talrenex.history.HistoryQuery;
import talrenex.history.TicketHistoryEntry;

/**
 * The pending changes of a ticket history model. Each call records a change and returns the
 * flags to queue; the model's update queue applies what was recorded in one batch.
 */
interface PendingChanges {

    /** Records that the listener is to hear the events the query matches. */
    PendingChanges addListener(Consumer<HistoryEvent> listener, HistoryQuery query);

    /** Records that the listener installed with the query is to hear no more events. */
    PendingChanges removeListener(Consumer<HistoryEvent> listener, HistoryQuery query);

    /** Records that the rows are to be built again from the cached entries. */
    PendingChanges refresh();

    /** Records a server update for the request, to be passed to the listeners it concerns. */
    PendingChanges update(FixRequest request, HistoryEvent event);

    /** Records an entry to be placed in the rows. */
    PendingChanges forEntry(TicketHistoryEntry entry);

    /** Applies the changes recorded so far and forgets them; true when the rows changed. */
    boolean applyPending();
}
