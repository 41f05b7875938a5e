/*
 * Restyles the header of a settings table: after the basic header UI installs, it wraps the
 * header's existing default renderer so label cells come back left-aligned and bold in the
 * header's font, while other cells pass through unchanged.
 */
package feature.configure;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Header look of the settings tables: bold, left-aligned column titles.
 */
public class ConfigurationTableHeaderUI extends BasicTableHeaderUI {

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Captured before being replaced, so the wrapper delegates to the original renderer;
        // reading the default renderer inside the wrapper would return the wrapper itself and
        // recurse.
        TableCellRenderer base = header.getDefaultRenderer();
        header.setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                    boolean focused, int row, int column) {
                Component cell = base.getTableCellRendererComponent(table, value, selected, focused, row, column);
                if (cell instanceof JLabel) {
                    JLabel label = (JLabel) cell;
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                    // Derived from the header's font on each call, so a later change of that font
                    // still renders bold.
                    label.setFont(header.getFont().deriveFont(Font.BOLD));
                }
                return cell;
            }
        });
    }
}
