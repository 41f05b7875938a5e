/*
 * Renders numeric table cells right-aligned through one DecimalFormat built from a decimal count,
 * blanking NaN values and tinting negatives when a colour is set.
 */
package jclient;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows numbers right-aligned with a fixed number of decimals; negative numbers in the given
 * colour, or the table's colour when none is given.
 */
class DecimalCellRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format;
    private final Color negativeColor;

    DecimalCellRenderer( int decimals, Color negativeColor) {
        // For example, 2 decimals give "#,##0.00", so 1234.5 shows as "1,234.50"; 0 or fewer
        // decimals show whole numbers.
        StringBuilder pattern = new StringBuilder( "#,##0");
        if ( decimals > 0) {
            pattern.append( '.');
            for ( int i = 0; i < decimals; i++) {
                pattern.append( '0');
            }
        }
        this.format = new DecimalFormat( pattern.toString());
        this.negativeColor = negativeColor;
        setHorizontalAlignment( SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean selected, boolean focus, int row, int column) {
        // The superclass sets the selection colours and default text first; numbers then get their
        // text replaced.
        Component c = super.getTableCellRendererComponent( table, value, selected, focus, row, column);
        if ( value instanceof Number) {
            double d = ((Number) value).doubleValue();
            setText( Double.isNaN( d) ? "" : format.format( d));
            // Selected cells keep the selection colour; others are reset because one renderer
            // paints every cell.
            if ( negativeColor != null && !selected) {
                c.setForeground( d < 0 ? negativeColor : table.getForeground());
            }
        }
        return c;
    }
}
