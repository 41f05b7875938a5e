package jclient;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders a cell that has no data, saying why: the row's contract is not subscribed or not permitted. */
public class DataNotAvailableRenderer extends DefaultTableCellRenderer {

    /** Whether market data of a row's contract can be had. */
    public enum SubscriptionPossibility {
        SUBSCRIBED( ""),
        NOT_SUBSCRIBED( "Not subscribed"),
        NOT_PERMITTED( "No market data permissions");

        private final String text;

        SubscriptionPossibility( String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Object shown = value instanceof SubscriptionPossibility ? ( (SubscriptionPossibility) value).getText() : value;
        return super.getTableCellRendererComponent( table, shown, isSelected, hasFocus, row, column);
    }
}
