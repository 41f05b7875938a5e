package veldaren;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Renders each item of a combo box's list as a component made by renderItem, by default the
 * item's text in the combo's font; subclasses wrap that component in panels of their own.
 */
public class PanelListRenderer extends JPanel implements ListCellRenderer<Object> {

    private static final long serialVersionUID = 1L;

    private final JComboBox<?> comboBox;
    private final DefaultListCellRenderer itemRenderer = new DefaultListCellRenderer();

    public PanelListRenderer(JComboBox<?> comboBox) {
        super(new BorderLayout());
        this.comboBox = comboBox;
    }

    public JComboBox<?> getComboBox() {
        return comboBox;
    }

    /** The component of the item: its text, in the combo's font and the list's colours. */
    protected Component renderItem(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        @SuppressWarnings("unchecked")
        Component component = itemRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (comboBox != null && comboBox.getFont() != null) {
            component.setFont(comboBox.getFont());
        }
        return component;
    }

    /** Whether the combo box has a selected item the listed items are shown against. */
    protected boolean hasRichTarget() {
        return comboBox != null && comboBox.getSelectedItem() != null;
    }

    /** Fills the renderer's bounds with its background when it is opaque. */
    protected void paintBackground(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        return renderItem(list, value, index, isSelected, cellHasFocus);
    }
}
