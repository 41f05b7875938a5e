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

    /** The report as a table row, made on first use. */
    private transient talrenex.DataRow row;

    /** The report as a table row of an execution table. */
    public synchronized talrenex.DataRow getRow() {
        if (row == null) {
            row = new talrenex.DataRow(message);
        }
        return row;
    }

    /** The tooltip of the report: the event's text, followed by the report's own text when it has one. */
    public String tooltip() {
        String text = message == null ? null : message.getText();
        String title = event.tag() == null ? null : event.tag().getText();
        if (title == null || title.isEmpty()) {
            return text;
        }
        return text == null || text.isEmpty() ? title : title + ": " + text;
    }

    /** Whether the row's own price is shown for the report: a fill's, which is the fill price. */
    public boolean prefersPrice() {
        return event.usesLastQty();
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
