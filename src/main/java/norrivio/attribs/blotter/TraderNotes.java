package norrivio.attribs.blotter;

import jclient.Order;

import jcolumn.Columns;

/**
 * The notes the trader left on an order. They are kept in the order's attributes under this class and shown, like the broker's
 * notes, in the notes column of the blotter.
 */
public final class TraderNotes {

    public static final TraderNotes INSTANCE = new TraderNotes();

    private TraderNotes() {
    }

    /** The notes on the order; empty where it has none. */
    public String getText(Order order) {
        if (order == null || order.getAttributes() == null) {
            return "";
        }
        String text = order.getAttributes().getString(TraderNotes.class);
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
