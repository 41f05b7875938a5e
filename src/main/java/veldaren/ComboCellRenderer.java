package veldaren;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Renders the items of a combo box's list in the combo's font, with a small padding.
 */
public class ComboCellRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    private final JComboBox<?> comboBox;

    public ComboCellRenderer(JComboBox<?> comboBox) {
        this.comboBox = comboBox;
    }

    /** The combo box the renderer draws the items of. */
    public JComboBox<?> getComboBox() {
        return comboBox;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (comboBox != null && comboBox.getFont() != null) {
            setFont(comboBox.getFont());
        }
        setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
        return component;
    }
}
