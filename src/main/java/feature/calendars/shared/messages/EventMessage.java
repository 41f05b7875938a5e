package feature.calendars.shared.messages;

import feature.calendars.shared.lib.EventTime;

import org.json.h;

/**
 * One calendar event as the web calendar handles it: the server's event message, read by its
 * event type key, contracts, time and title.
 */
public class EventMessage {

    private final CalendarEventMessage message;

    public EventMessage(CalendarEventMessage message) {
        this.message = message;
    }

    public EventMessage(int index, h json) {
        this(new CalendarEventMessage(index, json));
    }

    /** The server's event message this event reads. */
    public CalendarEventMessage getMessage() {
        return message;
    }

    /** The event type key, as the meta data names it. */
    public String getType() {
        return message.getEventType();
    }

    /** The first contract id of the event, or -1 when it has none. */
    public int getConid() {
        return message.getConid();
    }

    public int[] getConids() {
        return message.conids();
    }

    public boolean hasContracts() {
        return message.hasContracts();
    }

    /** When the event takes place; null when the server sent no readable date. */
    public EventTime getTime() {
        return message.getTime();
    }

    /** The event's own title: its name or description. */
    public String getTitle() {
        return message.name();
    }

    public h toJson() {
        return message.toJson();
    }

    @Override
    public String toString() {
        return message.toString();
    }
}
