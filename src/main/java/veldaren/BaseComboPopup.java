package veldaren;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The base of the toolkit's combo popups: the popup is at least as wide as its widest entry, not
 * only as wide as the combo.
 */
public class BaseComboPopup extends BasicComboPopup {

    public BaseComboPopup(JComboBox combo) {
        super(combo);
    }

    @Override
    protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
        int width = Math.max(pw, list.getPreferredSize().width + scrollerAllowance());
        return super.computePopupBounds(px, py, width, ph);
    }

    /** Room for the vertical scroll bar when the entries do not all fit. */
    private int scrollerAllowance() {
        boolean scrolls = comboBox.getItemCount() > comboBox.getMaximumRowCount();
        return scrolls && scroller.getVerticalScrollBar() != null
                ? scroller.getVerticalScrollBar().getPreferredSize().width : 0;
    }
}
