package jalrotor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * Draws the partition selector's entries: titles in bold, entries that open with a "+" or "-"
 * in the leading expander area, and sub-entries indented. The delegate draws the cell first; the
 * default list renderer when none is given.
 */
final class ComboRenderer implements ListCellRenderer<Object> {

    /** The width of the area at the start of a row whose click opens or closes the entry. */
    private static final int EXPANDER_WIDTH = 13;

    final PartitionSelectorCombo combo;
    private final ListCellRenderer<Object> delegate;

    ComboRenderer(PartitionSelectorCombo combo, ListCellRenderer<Object> delegate) {
        this.combo = combo;
        this.delegate = delegate != null ? delegate : new DefaultListCellRenderer();
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Component c = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (!(c instanceof JLabel) || !(value instanceof PartitionNode)) {
            return c;
        }
        JLabel label = (JLabel) c;
        PartitionNode node = (PartitionNode) value;
        if (node.isHeader()) {
            label.setFont(label.getFont().deriveFont(Font.BOLD));
            label.setBorder(new EmptyBorder(0, 1, 0, 1));
            return label;
        }
        // the closed combo (index -1) shows the entry without its expander
        String mark = "";
        if (index >= 0) {
            if (node.openStatus() == PartitionSelectorDataModel.OpenStatus.OPENED) {
                mark = "- ";
            } else if (node.openStatus() == PartitionSelectorDataModel.OpenStatus.CLOSED) {
                mark = "+ ";
            }
        }
        int indent = index >= 0 ? (node.isSubItem() ? 2 * EXPANDER_WIDTH : (mark.isEmpty() ? EXPANDER_WIDTH : 1)) : 1;
        label.setText(mark + node);
        label.setBorder(new EmptyBorder(0, indent, 0, 1));
        return label;
    }
}
