/*
 * Renders every delete-column cell as the same centred label showing the delete icon.
 */
package trader.option.combo;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import trader.common.Icons;

/**
 * 期权组合中删除期权动作的显示单元.
 */
@SuppressWarnings("serial")
class IconCellRenderer extends JLabel implements TableCellRenderer {
    final DeleteColumn column;

    IconCellRenderer(final DeleteColumn column) {
        this.column = column;
        this.setHorizontalAlignment(JLabel.CENTER);
        setIcon(Icons.DELETE.icon());
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                                                   final boolean hasFocus, final int row, final int column) {
        // The single instance is returned for every row, with the value, selection and focus
        // ignored, so each cell looks the same.
        return this;
    }
}
