/*
 * Scroll pane whose preferred size is 20 pixels wider than the base size. Its height is capped at
 * 300 unless BaseDialog.isAlternateFlow() is true. Its maximum size equals its preferred size, and
 * it has no border.
 */
package jutils;

import java.awt.Dimension;

import javax.swing.border.Border;

import trader.common.BaseScrollPane;

/**
 * Adds to the preferred width and caps the preferred height at 300 pixels
 */
class HeightCappedScrollPane extends BaseScrollPane {
    final ItemListPanel breakPart;

    HeightCappedScrollPane(ItemListPanel breakPart) {
        super();
        this.breakPart = breakPart;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        final boolean TRACE_MODE = BaseDialog.isAlternateFlow();
        // Example: a base size of 180x420 becomes 200x420, then 200x300 when the cap applies.
        Dimension size = new Dimension(d.width + 20, d.height);
        if (!TRACE_MODE) {
            if (size.height > 300) {
                return new Dimension(size.width, 300);
            }
        }
        return size;
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    @Override
    public Border getBorder() {
        return null;
    }
}
