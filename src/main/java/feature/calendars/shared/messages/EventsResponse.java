package feature.calendars.shared.messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.h;

/**
 * The events the calendar service answered a query with, and the event counts per event type and
 * category. Events without a type or a readable time are left out.
 */
public class EventsResponse implements Iterable<EventMessage> {

    private static final Logger LOG = LogManager.getLogger(EventsResponse.class);

    private final List<EventMessage> events = new ArrayList<>();
    private final Map<String, Map<String, Integer>> counts;

    public EventsResponse(CalendarEventList list) {
        for (CalendarEventMessage message : list) {
            if (isReadable(message)) {
                events.add(new EventMessage(message));
            } else {
                LOG.warn("Calendar event without type or time dropped: {}", message);
            }
        }
        this.counts = list.getFilterCounts();
    }

    /** Reads one event from its JSON object; null when it has no type or no readable time. */
    public static EventMessage parseEvent(int index, h json) throws org.json.a {
        CalendarEventMessage message = CalendarEventList.parse(index, json);
        return isReadable(message) ? new EventMessage(message) : null;
    }

    private static boolean isReadable(CalendarEventMessage message) {
        return message.getEventType() != null && message.getTime() != null;
    }

    /** Event counts per event type, then per category. */
    public Map<String, Map<String, Integer>> getCounts() {
        return counts;
    }

    public int size() {
        return events.size();
    }

    public List<EventMessage> getEvents() {
        return Collections.unmodifiableList(events);
    }

    @Override
    public Iterator<EventMessage> iterator() {
        return getEvents().iterator();
    }
}
