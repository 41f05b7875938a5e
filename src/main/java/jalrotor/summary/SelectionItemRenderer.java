package jalrotor.summary;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Draws the entries of the summary selector: headers in bold and not selectable, the entries
 * below them indented in the drop-down list, groups with the group icon.
 */
class SelectionItemRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        SelectionItem item = value instanceof SelectionItem ? (SelectionItem) value : null;
        boolean header = item != null && !item.isSelectable();
        // A header never shows as selected, since it cannot be chosen.
        super.getListCellRendererComponent(list, value, index, isSelected && !header, cellHasFocus && !header);
        setIcon(null);
        setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        if (item == null) {
            return this;
        }
        Font font = list.getFont();
        if (header) {
            setFont(font.deriveFont(Font.BOLD));
            setEnabled(false);
            return this;
        }
        setFont(font);
        setEnabled(list.isEnabled());
        // Only rows of the open list are indented and marked; the closed box shows the plain text.
        if (index >= 0) {
            setBorder(BorderFactory.createEmptyBorder(1, 12, 1, 2));
            if (item.getType() == SummaryPanel$SelectionType.GROUP) {
                setIcon(SummaryPanel.getGroupIcon());
            }
        }
        return this;
    }
}
