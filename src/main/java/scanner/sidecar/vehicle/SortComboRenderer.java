package scanner.sidecar.vehicle;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the sort choices of the columns with a renderer of their own, in the header's font and
 * centred like the fixed labels of the header.
 */
@SuppressWarnings("serial")
class SortComboRenderer extends DefaultListCellRenderer {
    final SortableColumnHeader owner;
    final ScannerContext context;

    SortComboRenderer(SortableColumnHeader owner, ScannerContext context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Component result = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setHorizontalAlignment(CENTER);
        if (context.getFont() != null) {
            result.setFont(context.getFont().font());
        }
        return result;
    }
}
