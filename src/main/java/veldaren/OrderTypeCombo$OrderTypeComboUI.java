/*
 * Replaces the combo's arrow-key stepping and its cell renderer. Both arrow keys go through move,
 * which skips entries the owner combo does not accept as selectable. The renderer set in installUI
 * draws separator entries in the popup list as a thin horizontal line.
 */
package veldaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * The UI of the order type combos: separator entries are drawn as a line and skipped by the
 * arrow keys.
 */
public class OrderTypeCombo$OrderTypeComboUI extends BasicComboBoxUI {

    /**
     * Preferred height in pixels of a separator row in the popup list.
     */
    private static final int SEPARATOR_HEIGHT = 5;

    /**
     * Decides, through isSelectable, which entries the arrow keys may land on.
     */
    protected final BaseComboBox owner;

    public OrderTypeCombo$OrderTypeComboUI(BaseComboBox owner) {
        this.owner = owner;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        ListCellRenderer<Object> base = comboBox.getRenderer();
        // The renderer is wrapped only once, so reinstalling the UI does not nest wrappers.
        if (!(base instanceof SeparatorAwareRenderer)) {
            comboBox.setRenderer(new SeparatorAwareRenderer(base));
        }
    }

    @Override
    protected void selectNextPossibleValue() {
        move(1);
    }

    @Override
    protected void selectPreviousPossibleValue() {
        move(-1);
    }

    private void move(int step) {
        int count = comboBox.getItemCount();
        // While the popup is open, the highlighted list row is moved and the combo's selection
        // stays unchanged until the row is committed.
        int index = isPopupVisible(comboBox) ? listBox.getSelectedIndex() : comboBox.getSelectedIndex();
        // Scans from the next entry in the step's direction and stops at either end without
        // wrapping. For example, from index 2 with step 1, if entry 3 is not selectable and entry
        // 4 is, entry 4 is chosen. If nothing is found, nothing changes.
        for (int i = index + step; i >= 0 && i < count; i += step) {
            if (owner.isSelectable(comboBox.getItemAt(i))) {
                if (isPopupVisible(comboBox)) {
                    listBox.setSelectedIndex(i);
                    listBox.ensureIndexIsVisible(i);
                } else {
                    comboBox.setSelectedIndex(i);
                }
                return;
            }
        }
    }

    /** Draws separators itself and hands every other entry to the renderer it wraps. */
    private static final class SeparatorAwareRenderer implements ListCellRenderer<Object> {
        private final ListCellRenderer<Object> delegate;
        private final JComponent line = new JComponent() {
            @Override
            protected void paintComponent(Graphics g) {
                Color color = UIManager.getColor("Separator.foreground");
                g.setColor(color != null ? color : Color.GRAY);
                int y = getHeight() / 2;
                g.drawLine(2, y, getWidth() - 3, y);
            }

            @Override
            public Dimension getPreferredSize() {
                return new Dimension(1, SEPARATOR_HEIGHT);
            }
        };

        SeparatorAwareRenderer(ListCellRenderer<Object> delegate) {
            // Without a renderer to wrap, items are drawn by a default list renderer.
            this.delegate = delegate != null ? delegate : new DefaultListCellRenderer();
        }

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            // Index -1 is the closed combo's own display area, so a selected separator is still
            // passed to the delegate there.
            if (value instanceof BlankMarker && index >= 0) {
                return line;
            }
            @SuppressWarnings("unchecked")
            JList<Object> objects = (JList<Object>) list;
            return delegate.getListCellRendererComponent(objects, value, index, isSelected, cellHasFocus);
        }
    }
}
