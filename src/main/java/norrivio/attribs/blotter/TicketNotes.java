package norrivio.attribs.blotter;

import jclient.Order;

import jcolumn.Columns;

/**
 * The notes kept with an order's ticket. They are kept in the order's attributes under this class and shown, like the broker's
 * notes, in the notes column of the blotter.
 */
public final class TicketNotes {

    public static final TicketNotes INSTANCE = new TicketNotes();

    private TicketNotes() {
    }

    /** The notes on the order; empty where it has none. */
    public String getText(Order order) {
        if (order == null || order.getAttributes() == null) {
            return "";
        }
        String text = order.getAttributes().getString(TicketNotes.class);
        return text == null ? "" : text.trim();
    }

    public boolean hasNotes(Order order) {
        return !getText(order).isEmpty();
    }

    /** Whether the order has these notes and the columns show the notes column. */
    public boolean matches(Columns columns, Order order) {
        return columns != null && hasNotes(order) && columns.isVisible(BrokerNotes.COLUMN_ID);
    }
}
