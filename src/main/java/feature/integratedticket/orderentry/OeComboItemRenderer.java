/*
 * Renders OrderEntryState items of a combo from the default list label. While the popup is open it
 * indents sub-item orders by 10 pixels, and it tints highlighted orders with their trailing key's
 * color. With flags present, other values keep the default rendering; a selected highlighted row
 * gets the color as foreground only, and an unselected one gets it as background.
 */
package feature.integratedticket.orderentry;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

import jclient.Order;

import jfix.TrailingKey;

class OeComboItemRenderer
        extends DefaultListCellRenderer {

    private JComboBox combo;

    OeComboItemRenderer(JComboBox combo) {
        this.combo = combo;
    }

    @Override
    public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus) {
        int[] flags = OeOrderModel.flags();
        Component res = super.getListCellRendererComponent(list, value, index,
                isSelected, cellHasFocus);
        if (flags != null && !(value instanceof OrderEntryState)) {
            return res;
        }
        OrderEntryState state = (OrderEntryState) value;
        final Order order = state.getOrder();
        // The trailing key is optional; without one, no tint is applied.
        TrailingKey trailingKey = order.getDetails().getTrailingKey();
        boolean isFirst = res instanceof JLabel;
        if (flags != null) {
            if (isFirst && combo.getUI().isPopupVisible(combo) && order.isSubItem()) {
                // indent sub-items in the opened list
                JLabel label = (JLabel) res;
                Insets insets = label.getInsets();
                label.setBorder(new EmptyBorder(new Insets(insets.top, insets.left + 10, insets.bottom,
                        insets.right)));
            }
            // With flags, the tint from here on depends on the order being highlighted rather than
            // on the component being a JLabel.
            isFirst = order.isHighlighted();
        }
        if (isFirst && (null != trailingKey)) {
            if (isSelected) {
                res.setForeground(trailingKey.getColor());
                if (flags != null) {
                    return res;
                }
            }
            res.setBackground(trailingKey.getColor());
        }
        return res;
    }
}
