/*
 * List cell renderer that reuses one JCheckBox for every row: each call sets the text, check
 * state, font, enabled state and colours from the value and the list again, so nothing from the
 * previous row carries over.
 */
package feature.configure.plugins.custom.section;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import feature.selector.SelectionEntry;

/**
 * Draws a row of a section's field list as a check box with the field name, checked when the
 * field is shown.
 */
class FieldCheckBoxRenderer implements ListCellRenderer<Object> {

    private final JCheckBox box = new JCheckBox();

    FieldCheckBoxRenderer() {
        box.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        box.setBorderPainted(true);
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        if (value instanceof SelectionEntry) {
            SelectionEntry entry = (SelectionEntry) value;
            box.setText(entry.getName());
            box.setSelected(entry.isSelected());
        } else {
            // A value that is not a SelectionEntry shows its toString unchecked, and a null value
            // shows an empty row.
            box.setText(value == null ? "" : value.toString());
            box.setSelected(false);
        }
        box.setFont(list.getFont());
        box.setEnabled(list.isEnabled());
        // Opaque so the background set below is painted, which marks the selected row.
        box.setOpaque(true);
        box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        box.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return box;
    }
}
