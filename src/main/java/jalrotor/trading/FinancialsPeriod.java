package jalrotor.trading;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the available funds cells: labels on the left, values on the right, in the given
 * font or the table's.
 */
class FinancialsPeriod extends DefaultTableCellRenderer {
    final AvailableFundsTable table;
    private final Font cellFont;

    FinancialsPeriod(AvailableFundsTable table, Font font) {
        this.table = table;
        this.cellFont = font;
    }

    @Override
    public Font getFont() {
        if (cellFont != null) {
            return cellFont;
        }
        // Called by the superclass constructor, before table is set.
        return table != null ? table.getFont() : super.getFont();
    }

    @Override
    public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
        setHorizontalAlignment(t.convertColumnIndexToModel(column) == 0 ? SwingConstants.LEFT : SwingConstants.RIGHT);
        c.setFont(getFont());
        return c;
    }
}
