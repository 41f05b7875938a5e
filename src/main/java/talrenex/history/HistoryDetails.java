package talrenex.history;

import java.util.Collections;
import java.util.List;

import jutils.DateBound;

/**
 * History details of a ticket that came in for one day: the day they cover, which is their
 * source, and the entries they add to the ticket's history.
 */
public final class HistoryDetails {

    private final DateBound source;
    private final List<TicketHistoryEntry> entries;

    public HistoryDetails(DateBound source, List<TicketHistoryEntry> entries) {
        this.source = source;
        this.entries = entries == null ? Collections.emptyList() : Collections.unmodifiableList(entries);
    }

    /** The day the details cover. */
    public DateBound getSource() {
        return source;
    }

    /** The history entries, oldest first. */
    public List<TicketHistoryEntry> getEntries() {
        return entries;
    }

    @Override
    public String toString() {
        return "HistoryDetails[" + source + ", " + entries.size() + " entries]";
    }
}
