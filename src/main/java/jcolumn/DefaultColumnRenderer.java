package jcolumn;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import jcolumn.sort.ColumnRenderer;

/**
 * Draws a cell as text: numbers on the right, everything else on the left, nothing for a missing
 * value.
 */
class DefaultColumnRenderer extends DefaultTableCellRenderer implements ColumnRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
        if (value == null) {
            setText("");
        }
        return this;
    }
}
