/*
 * Renders a table cell right-aligned, writes a Quantity value with Quantity.format, and colours
 * negative numbers red while the cell is not selected.
 */
package jclient;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import jutils.Quantity;

/** Shows a position right-aligned, short positions in red. */
class PositionCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;
    private static final Color SHORT = new Color( 0xC0, 0x20, 0x20);

    PositionCellRenderer() {
        setHorizontalAlignment( SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
        // A value that is not a Number counts as zero, so it is never coloured red.
        double size = value instanceof Number ? (( Number) value).doubleValue() : 0;
        if ( value instanceof Quantity) {
            setText( Quantity.format( ( Quantity) value));
        }
        // Selected cells keep the selection colours set by the superclass; other cells take red
        // for a negative size, else the table's foreground.
        if ( !isSelected) {
            c.setForeground( size < 0 ? SHORT : table.getForeground());
        }
        return c;
    }
}
