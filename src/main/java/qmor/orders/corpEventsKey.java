/*
 * Renders order detail cells in a fixed font with an empty border, and colours unselected cells by
 * whether the table lets them be edited.
 */
package qmor.orders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Draws the field cells of an order details table: cells that may be edited are white. */
class corpEventsKey extends DefaultTableCellRenderer {

    private static final Font FONT = Font.decode("Verdana-11");

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass call sets the text and the selection colours; the lines after it replace
        // the font and border on every cell.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setFont(FONT);
        setBorder(OrderTable2.getEmptyBorder());
        // Selected cells keep the selection colours the superclass set.
        if (!isSelected) {
            setForeground(Color.BLACK);
            setBackground(table.isCellEditable(row, column) ? Color.WHITE : OrderTable2.PANEL_BACKGROUND);
        }
        return this;
    }
}
