package veldaren;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The renderer of a check box combo popup: toggle entries are drawn as check boxes showing whether
 * they are on, every other entry as usual.
 */
class CheckBoxCellRenderer extends WidthAdjustingCellRenderer {

    private final JComboBox<?> combo;
    private final JCheckBox checkBox = new JCheckBox();

    CheckBoxCellRenderer(JComboBox<?> combo) {
        this.combo = combo;
        checkBox.setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        if (!(value instanceof Toggle)) {
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
        Toggle toggle = (Toggle) value;
        checkBox.setText(toggle.getLabel());
        checkBox.setSelected(toggle.isSelected());
        checkBox.setEnabled(list.isEnabled() && toggle.isSupported());
        checkBox.setFont(combo.getFont());
        checkBox.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        checkBox.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return checkBox;
    }
}
