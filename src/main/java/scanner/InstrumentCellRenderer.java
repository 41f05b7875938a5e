package scanner;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Draws the entries of an instrument list in a mosaic tab: the instrument's name with the list's
 * font and some room around it.
 */
class InstrumentCellRenderer extends DefaultListCellRenderer {

    private final InstrumentListPanel panel;

    InstrumentCellRenderer(InstrumentListPanel panel) {
        this.panel = panel;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof Instrument) {
            label.setText(((Instrument) value).getName());
        }
        label.setFont(panel.getList().getFont());
        label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        if (!isSelected) {
            label.setBackground(list.getBackground());
        }
        return label;
    }
}
