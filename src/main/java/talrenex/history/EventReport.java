package talrenex.history;

import jutils.StringUtils;

import talrenex.FixMessage;

import trader.common.tag.Tag;

/**
 * What a report of the server tells about an order, read from its execution type (tag 150) and
 * order status (tag 39). Each event has the text template its history line is written from, with
 * {field} placeholders such as "{qty}" and "{price}".
 */
public enum EventReport {
    NONE(null, null, ""),
    TicketArrivalNBBO("History_Ticket_Arrival", null, "A"),
    OrderArrivalNBBO("History_Order_Arrival", null, "0"),
    FillTicket("History_Fill", "2", "F2"),
    PartialFill("History_Partial_Fill", "1", "F1"),
    Replaced("History_Replaced", null, "5"),
    PendingCancel("History_Pending_Cancel", null, "6"),
    Cancelled("History_Cancelled", null, "4"),
    Rejected("History_Rejected", null, "8"),
    Restated("History_Restated", null, "D"),
    Expired("History_Expired", null, "C");

    /** Tag 50: who sent the order. */
    private static final int SENDER_SUB_ID = 50;

    private final Tag tag;
    private final String status;
    private final String execTypes;

    EventReport(String tagKey, String status, String execTypes) {
        this.tag = tagKey == null ? null : new Tag(tagKey);
        this.status = status;
        this.execTypes = execTypes;
    }

    /** The template of the event's history line; null for NONE. */
    public Tag tag() {
        return tag;
    }

    /** Whether the report is this event. */
    public boolean matches(FixMessage m) {
        if (m == null || execTypes.isEmpty() || execTypes.indexOf((char) m.getExecType()) < 0) {
            return false;
        }
        return status == null || m.getStatus() == status.charAt(0);
    }

    /** The event of the report; NONE when it is none of them. */
    public static EventReport eventOf(FixMessage m) {
        for (EventReport e : values()) {
            if (e.matches(m)) {
                return e;
            }
        }
        return NONE;
    }

    /** The first of the candidates the report is; NONE when it is none of them. */
    public static EventReport eventOf(FixMessage m, EventReport... candidates) {
        for (EventReport e : candidates) {
            if (e != null && e.matches(m)) {
                return e;
            }
        }
        return NONE;
    }

    /** Whether the event's quantity is the last fill's. */
    public boolean usesLastQty() {
        return this == FillTicket || this == PartialFill;
    }

    /** Whether the event's quantity is the quantity filled so far. */
    public boolean usesCumQty() {
        return this == Cancelled || this == Replaced || this == Expired || this == Restated;
    }

    /** Whether the report's price reads as a number: a fill's or an arrival's price. */
    public static boolean supportsNumericalPrice(FixMessage m) {
        EventReport e = eventOf(m);
        return (e.usesLastQty() || e == TicketArrivalNBBO || e == OrderArrivalNBBO)
                && StringUtils.isValidNumber(e.usesLastQty() ? m.getLastPrice() : m.getPrice());
    }

    /** Whether the report carries the time it was executed at an away destination. */
    public static boolean hasAwayTransactTime(FixMessage m) {
        return m != null && m.getTransactTime() != null && !StringUtils.isEmpty(m.getExchange());
    }

    /** Who submitted the order; in a tooltip with the account it was sent for. */
    public String submitter(FixMessage m, boolean tooltip) {
        if (m == null || m.getMessage() == null) {
            return "";
        }
        String sender = StringUtils.safe(m.getMessage().getField(SENDER_SUB_ID));
        if (!tooltip || StringUtils.isEmpty(m.getAccountId())) {
            return sender;
        }
        return sender.isEmpty() ? m.getAccountId() : sender + " (" + m.getAccountId() + ")";
    }
}
