package talrenex.history;

import jfix.EntrySource;

import jutils.CalendarDate;

import talrenex.FixMessage;

/** A report of the server in an order's history: the message and the event it tells of. */
public class FixReport implements EntrySource {

    private final FixMessage message;
    private final EventReport event;

    public FixReport(FixMessage message) {
        this.message = message;
        this.event = EventReport.eventOf(message);
    }

    public FixMessage getMessage() {
        return message;
    }

    public EventReport getEvent() {
        return event;
    }

    /** The key of the event's text; null when the report tells of no known event. */
    public String getTag() {
        return event.tag() == null ? null : event.tag().getId();
    }

    @Override
    public CalendarDate getTimestamp() {
        return message.getTime();
    }

    @Override
    public String toString() {
        return event + ":" + message;
    }
}
