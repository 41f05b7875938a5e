/*
 * Renders each Boolean cell of a product table as one shared check box. The box shows the value,
 * is enabled only while the panel reports it is checked, and takes the table's selection or normal
 * colours. Any other value falls back to the inherited label.
 */
package feature.configure.panels.custom;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a product type choice of a product group table as a centred check box, enabled while the
 * panel's universe is in use.
 */
public class ProductCellRenderer extends DefaultTableCellRenderer {

    private final ProductGroupUniversePanel panel;
    /**
     * Every Boolean cell reuses this one component. That works because each call resets all of its
     * state before painting.
     */
    private final JCheckBox checkBox = new JCheckBox();

    public ProductCellRenderer(ProductGroupUniversePanel panel) {
        this.panel = panel;
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setBorderPainted(false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Non-Boolean values, such as the group name strings, are drawn as the inherited plain
        // label.
        if (!(value instanceof Boolean)) {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        checkBox.setSelected(((Boolean) value).booleanValue());
        checkBox.setEnabled(panel.isChecked());
        // The box must be opaque, or the background set below is not painted.
        checkBox.setOpaque(true);
        checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        checkBox.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return checkBox;
    }
}
