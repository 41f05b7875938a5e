/*
 * Works out the preferred and minimum sizes of a left-aligned flow of switch buttons by wrapping
 * them against the panel's current width, so the panel grows by one row height plus the vertical
 * gap for each extra row. The placement itself is FlowLayout's own. Both size methods go through
 * wrappedSize, which sums either each button's preferred or its minimum size.
 */
package veldaren.switchcomponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Lays the switch buttons out in rows from the left, with the given gaps, starting a new row
 * where the panel's width is used up; the preferred size grows by the rows needed.
 */
class FinancialsPeriod extends FlowLayout {

    final SwitchPanel panel;
    private final Insets padding;

    FinancialsPeriod(SwitchPanel panel, int hgap, int vgap, Insets padding) {
        super(FlowLayout.LEFT, hgap, vgap);
        this.panel = panel;
        this.padding = padding == null ? new Insets(0, 0, 0, 0) : padding;
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        return wrappedSize(target, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        return wrappedSize(target, false);
    }

    private Dimension wrappedSize(Container target, boolean preferred) {
        // Holding the tree lock keeps the list of components and their sizes steady while they are
        // read.
        synchronized (target.getTreeLock()) {
            // A panel that has not been laid out yet has width 0, so the width is taken as
            // unbounded and every button fits in one row.
            int width = panel.getWidth() > 0 ? panel.getWidth() : Integer.MAX_VALUE;
            Insets insets = target.getInsets();
            int maxWidth = width - insets.left - insets.right - padding.left - padding.right - getHgap() * 2;
            int rowWidth = 0;
            int rowHeight = 0;
            int totalWidth = 0;
            int totalHeight = 0;
            for (Component c : target.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                // With maxWidth 100, a gap of 4 and buttons 60 and 50 wide, 60+4+50 = 114 > 100,
                // so the 50 starts row two. A button that is alone in its row never wraps, so no
                // empty row is counted.
                if (rowWidth > 0 && rowWidth + getHgap() + d.width > maxWidth) {
                    totalWidth = Math.max(totalWidth, rowWidth);
                    totalHeight += rowHeight + getVgap();
                    rowWidth = 0;
                    rowHeight = 0;
                }
                rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
                rowHeight = Math.max(rowHeight, d.height);
            }
            totalWidth = Math.max(totalWidth, rowWidth);
            totalHeight += rowHeight;
            return new Dimension(totalWidth + insets.left + insets.right + padding.left + padding.right + getHgap() * 2,
                    totalHeight + insets.top + insets.bottom + padding.top + padding.bottom + getVgap() * 2);
        }
    }
}
