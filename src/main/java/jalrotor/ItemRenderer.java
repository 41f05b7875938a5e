package jalrotor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Draws the rows of the account combo box: rows under another row are indented, rows with rows
 * under them get an open or closed arrow, and collapsed rows take no room in the list.
 */
final class ItemRenderer extends DefaultListCellRenderer {
    private static final int INDENT = 16;
    private final AccountDisplayCombo combo;
    /** The row being drawn; null for values that are not rows. */
    private MoveRangeDocumentHandler current;

    ItemRenderer(AccountDisplayCombo combo) {
        this.combo = combo;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setIcon(null);
        current = index >= 0 && value instanceof MoveRangeDocumentHandler ? (MoveRangeDocumentHandler) value : null;
        setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        if (!(value instanceof MoveRangeDocumentHandler)) {
            return this;
        }
        MoveRangeDocumentHandler item = (MoveRangeDocumentHandler) value;
        // the field of the closed combo box shows the row without indent or arrow
        if (index < 0) {
            return this;
        }
        setBorder(BorderFactory.createEmptyBorder(1, 2 + item.getLevel() * INDENT, 1, 2));
        NewAccountSelectionUtil$AccountComboItemChildren children = item.getChildren();
        if (children.hasChildren()) {
            Icon arrow = UIManager.getIcon(children == NewAccountSelectionUtil$AccountComboItemChildren.OPENED
                    ? "Tree.expandedIcon" : "Tree.collapsedIcon");
            setIcon(arrow);
        }
        setEnabled(item.isSelectable() || children.hasChildren());
        setFont(combo.getFont());
        return this;
    }

    /** Collapsed rows are drawn with no height, so only the rows of open parents show. */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return current == null || current.isExpanded() ? size : new Dimension(size.width, 0);
    }
}
