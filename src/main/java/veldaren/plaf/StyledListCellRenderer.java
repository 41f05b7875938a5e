/*
 * Renders list cells by letting the default renderer set text and icon, then taking font, colours
 * and border from the list itself.
 */
package veldaren.plaf;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** List cell renderer in the styled look: the list's font and colours, with padded cells. */
public class StyledListCellRenderer extends DefaultListCellRenderer {

    private static final int PADDING = 3;

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass returns this renderer itself, so the setters below change the returned
        // component.
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setFont(list.getFont());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        // Replacing the border on every call drops the default focus border, so a focused cell
        // shows no outline.
        setBorder(BorderFactory.createEmptyBorder(0, PADDING, 0, PADDING));
        return c;
    }
}
