package jclient;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Base renderer of the client's tables: takes the table's colors for unselected cells and
 * aligns numbers to the right and everything else to the left.
 */
public class BaseTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
        if ( !isSelected && table != null) {
            component.setForeground( table.getForeground());
            component.setBackground( table.getBackground());
        }
        setHorizontalAlignment( value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
        return component;
    }
}
