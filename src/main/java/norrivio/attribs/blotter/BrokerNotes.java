package norrivio.attribs.blotter;

import jclient.BlotterComponent;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.Columns;
import jcolumn.Layout;

/**
 * The notes a broker left on an order. They are kept in the order's attributes under this class
 * and shown in the notes column of the blotter.
 */
public final class BrokerNotes {

    public static final BrokerNotes INSTANCE = new BrokerNotes();

    /** The id of the order column the notes show in. */
    public static final int COLUMN_ID = 56;

    private BrokerNotes() {
    }

    /** The broker's notes on the order; empty where it has none. */
    public String getText(Order order) {
        if (order == null || order.getAttributes() == null) {
            return "";
        }
        String text = order.getAttributes().getString(BrokerNotes.class);
        return text == null ? "" : text.trim();
    }

    public boolean hasNotes(Order order) {
        return !getText(order).isEmpty();
    }

    /** Whether the order has broker notes and the columns show them. */
    public boolean matches(Columns columns, Order order) {
        return columns != null && hasNotes(order) && columns.isVisible(COLUMN_ID);
    }

    /**
     * Shows the order's broker notes: the layout's notes column is turned on when it is hidden,
     * and the order's row in the model takes the notes.
     */
    public static void update(Layout layout, Order order, BlotterComponent model) {
        if (!INSTANCE.hasNotes(order)) {
            return;
        }
        Columns columns = layout == null ? null : layout.getOrderColumns();
        if (columns != null && !columns.isVisible(COLUMN_ID)) {
            columns.setVisible(COLUMN_ID, true);
            layout.fireLayoutChanged();
        }
        int index = model == null ? -1 : model.indexOfRow(order);
        if (index >= 0) {
            OrderRow row = model.getRow(index);
            String text = INSTANCE.getText(order);
            if (row != null && !text.equals(row.getNote())) {
                row.setNote(text);
                model.fireTableRowsUpdated(index, index);
            }
        }
    }
}
