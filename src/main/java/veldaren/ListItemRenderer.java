/*
 * List cell renderer that returns the default label for ordinary values. For ActionListEntry
 * values, when the layout flag is non-zero, it returns a row panel holding the label, horizontal
 * glue, the shared button stacked under vertical glue, and a trailing spacer. A single panel and a
 * single button are reused for every cell, and resetButtonState clears the button's rollover look
 * between uses.
 */
package veldaren;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import jclient.ClientContext;
import veldaren.plaf.ThemeManager;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

class ListItemRenderer extends DefaultListCellRenderer implements jalrotor.RolloverResettable {
    private final JPanel panel = new JPanel();
    private final RoundedToolButton button = new RoundedToolButton(new RendererButtonListener(this), Tags.LIST_BUTTON_CAPTION.text());

    private ListItemRenderer() {
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        button.setContentAreaFilled(false);
        button.setIcon(Icons.LIST_BUTTON_ICON.icon());
        button.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        int flag = ModernDialog.getLayoutFlag();
        JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        int slots = value instanceof ActionListEntry ? 1 : 0;
        if (flag != 0) {
            if (slots == 0) {
                return label;
            }
            // The shared panel still holds the previous cell's children, so it is emptied before
            // this cell's components are added.
            this.panel.removeAll();
            label.setBackground(ComponentUtils.highlightBackground());
            label.setForeground(ThemeManager.rendererPalette().labelForeground());
            this.button.setText(Tags.LIST_BUTTON_TEXT.text());
            this.button.setOpaque(false);
            this.panel.add(label);
            this.panel.add(Box.createHorizontalGlue());
            slots = 2;
        }
        Component[] components = new Component[slots];
        components[0] = Box.createVerticalGlue();
        components[1] = this.button;
        JPanel p = ComponentUtils.stackVertically(components);
        // The stack, the panel and the label share the label's background. The panel is made
        // opaque so that this background is painted behind the button.
        p.setBackground(label.getBackground());
        this.panel.add(p);
        this.panel.add(ComponentUtils.createSpacer());
        this.panel.setBackground(label.getBackground());
        this.panel.setOpaque(true);
        this.button.setFont(label.getFont());
        return this.panel;
    }

    /**
     * Clears opacity, content fill and the model's rollover flag, so the shared button loses any
     * hover look before it is painted for another cell.
     */
    @Override
    public void resetButtonState() { this.button.setOpaque(false);
        this.button.setContentAreaFilled(false);
        this.button.getModel().setRollover(false); }


    private void notifyChange() {
        ClientContext.instance().listActions().trigger();
    }
}
