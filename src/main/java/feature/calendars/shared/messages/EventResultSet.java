package feature.calendars.shared.messages;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The events of one calendar load, filed by day: the events in order, the number of events per
 * day, the total the server counted, whether a footer with the counts is shown and the id of the
 * page request answered (null when the load was not asked by the page).
 */
public class EventResultSet {

    private final int total;
    private final boolean footer;
    private final String requestId;
    private final List<EventMessage> events = new ArrayList<>();
    private final Map<LocalDate, Integer> dateGroups = new TreeMap<>();

    public EventResultSet(int total, boolean footer, String requestId) {
        this.total = total;
        this.footer = footer;
        this.requestId = requestId;
    }

    /** Adds the event under its day. */
    public void add(LocalDate day, EventMessage message) {
        events.add(message);
        dateGroups.merge(day, 1, Integer::sum);
    }

    public List<EventMessage> getEvents() {
        return Collections.unmodifiableList(events);
    }

    /** The number of events per day, by day. */
    public Map<LocalDate, Integer> getDateGroups() {
        return Collections.unmodifiableMap(dateGroups);
    }

    public int getTotal() {
        return total;
    }

    public boolean hasFooter() {
        return footer;
    }

    public String getRequestId() {
        return requestId;
    }
}
