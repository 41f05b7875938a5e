package jalrotor.base;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the account tables' cells: numbers sit to the right, text to the left, and the icon
 * and background a subclass set for an earlier cell are cleared before each cell is drawn.
 */
public class BaseCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The renderer is shared by the cells, so the decoration of the previous cell is undone.
        setIcon(null);
        if (!isSelected) {
            setBackground(table.getBackground());
        }
        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
        return comp;
    }
}
