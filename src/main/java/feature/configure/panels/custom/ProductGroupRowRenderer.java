/*
 * Draws a group name through the base renderer, which handles enabling. It then scans the row's
 * product columns in the model and sets the font to bold when any of them holds TRUE, and to plain
 * otherwise.
 */
package feature.configure.panels.custom;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

/**
 * Draws the group name of a product group choice row, in bold for a group chosen for some product
 * type.
 */
public class ProductGroupRowRenderer extends ProductRowRenderer {

    private final ProductGroupSelectionPanel panel;

    public ProductGroupRowRenderer(ProductGroupSelectionPanel panel) {
        // Passing a null icon means the base renderer clears any icon.
        super(panel, null);
        this.panel = panel;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        boolean chosen = false;
        ProductTableModel<?> model = (ProductTableModel<?>) table.getModel();
        // The model is indexed by model row. Sorting or filtering can make the view row differ.
        int modelRow = table.convertRowIndexToModel(row);
        // The type check skips the group column. The loop stops at the first product column that
        // is TRUE.
        for (int c = 0; c < model.getColumnCount(); c++) {
            if (model.getColumnDefinition(c).columnType() == ColumnDefinition.ColumnType.PRODUCT
                    && Boolean.TRUE.equals(model.getValueAt(modelRow, c))) {
                chosen = true;
                break;
            }
        }
        // Plain must be set explicitly, because the reused component keeps the bold font from an
        // earlier row.
        setFont(getFont().deriveFont(chosen ? Font.BOLD : Font.PLAIN));
        return this;
    }

    /** The panel the renderer draws for. */
    public ProductGroupSelectionPanel getPanel() {
        return panel;
    }
}
