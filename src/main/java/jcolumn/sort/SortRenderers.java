package jcolumn.sort;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderers of sortable tables. Each returns a JLabel, so a caller can put the sort arrow
 * on it.
 */
public final class SortRenderers {

    /** Draws a header cell as the look and feel does: its text, centered, with the header border. */
    public static final TableCellRenderer DEFAULT = new HeaderRenderer();

    private SortRenderers() {
    }

    private static final class HeaderRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        HeaderRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            setHorizontalTextPosition(SwingConstants.LEADING);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, false, false, row, column);
            JTableHeader header = table == null ? null : table.getTableHeader();
            if (header != null) {
                label.setForeground(header.getForeground());
                label.setBackground(header.getBackground());
                label.setFont(header.getFont());
            }
            label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            label.setText(value == null ? "" : value.toString());
            return label;
        }
    }
}
