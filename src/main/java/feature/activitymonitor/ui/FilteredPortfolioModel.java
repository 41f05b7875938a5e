package feature.activitymonitor.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders the rows of the performance partition combo: header rows in bold, the rows under them
 * indented. Rows are drawn by the given renderer, or by a plain list renderer when none is given.
 */
class FilteredPortfolioModel implements ListCellRenderer<Object> {

    private static final int INDENT = 12;

    private final PerformancePartitionComboBox combo;
    private final ListCellRenderer<Object> delegate;

    @SuppressWarnings("unchecked")
    FilteredPortfolioModel(PerformancePartitionComboBox combo, ListCellRenderer<?> delegate) {
        this.combo = combo;
        this.delegate = delegate != null ? (ListCellRenderer<Object>) delegate : new DefaultListCellRenderer();
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        @SuppressWarnings("unchecked")
        Component c = delegate.getListCellRendererComponent((JList<Object>) list, value, index,
                isSelected && !(value instanceof ItemList && !((ItemList) value).isSelectable()), cellHasFocus);
        if (c instanceof JLabel && value instanceof ItemList) {
            JLabel label = (JLabel) c;
            ItemList item = (ItemList) value;
            Font font = combo.getFont();
            if (!item.isSelectable()) {
                label.setFont(font.deriveFont(Font.BOLD));
                label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            } else {
                label.setFont(font);
                // The closed box (index -1) shows the text without indent.
                label.setBorder(BorderFactory.createEmptyBorder(0, index < 0 ? 2 : INDENT, 0, 2));
            }
            label.setToolTipText(item.getToolTipText());
        }
        return c;
    }
}
