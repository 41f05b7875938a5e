package veldaren;

import java.awt.Rectangle;

import javax.swing.JComboBox;

/**
 * A combo popup as wide as its widest entry, measured by {@link #itemWidth(Object)}.
 */
public class WideComboPopup extends BaseComboPopup {

    public WideComboPopup(JComboBox combo) {
        super(combo);
    }

    /** The width an entry needs; by default the width the list's renderer gives it. */
    protected int itemWidth(Object value) {
        @SuppressWarnings("unchecked")
        java.awt.Component c = list.getCellRenderer().getListCellRendererComponent(list, value, -1, false, false);
        return c.getPreferredSize().width;
    }

    @Override
    protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
        int width = pw;
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            width = Math.max(width, itemWidth(comboBox.getItemAt(i)));
        }
        return super.computePopupBounds(px, py, width, ph);
    }
}
