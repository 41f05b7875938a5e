/*
 * Renders cells of a group list by swapping a Group value for its name before the standard list
 * renderer formats the cell.
 */
package portfolio.model;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jfa.groups.Group;

/**
 * Shows a group of the group list by its name.
 */
class GroupRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Values that are not a Group, including null, pass through unchanged.
        Object shown = value instanceof Group ? ((Group) value).getName() : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
