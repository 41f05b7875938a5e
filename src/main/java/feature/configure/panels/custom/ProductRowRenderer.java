package feature.configure.panels.custom;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the group name of a product group table row, with the icon when one is given, greyed
 * while the panel's universe is not in use.
 */
public class ProductRowRenderer extends DefaultTableCellRenderer {

    private final ProductGroupUniversePanel panel;
    private final Icon icon;

    public ProductRowRenderer(ProductGroupUniversePanel panel, Icon icon) {
        this.panel = panel;
        this.icon = icon;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setIcon(icon);
        setEnabled(panel.isChecked());
        return this;
    }
}
