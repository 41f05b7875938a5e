/*
 * Flow layout whose preferred height grows to fit the rows its components wrap into at the
 * container's current width. preferredLayoutSize simulates the wrapping row by row and reports the
 * target's own width with the summed row heights. Until the container has a width, it falls back
 * to FlowLayout's single-row size.
 */
package com.ib.nia.omed.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A flow layout that wraps its components onto further rows when the width of the parent
 * doesn't permit all the components to be laid out in one line.
 */
public class WrapLayout extends FlowLayout {

    public WrapLayout(int align, int hgap, int vgap) {
        super(align, hgap, vgap);
    }


    @Override
    public Dimension preferredLayoutSize(Container target) {

        // Without a width there is nothing to wrap against yet
        if (target.getWidth() == 0) {
            return super.preferredLayoutSize(target);
        }

        synchronized (target.getTreeLock()) {
            int targetWidth = target.getWidth();

            Insets insets = target.getInsets();
            // The usable width excludes the insets and a gap on each side, e.g. width 200, no
            // insets and hgap 5 give 190.
            int maxWidth = targetWidth - (insets.left + insets.right + getHgap() * 2);
            int componentCount = target.getComponentCount();
            int accumulatedWidth = 0;
            int accumulatedHeight = insets.top + getVgap();
            int rowHeight = 0;
            for (int i = 0; i < componentCount; i++) {
                Component component = target.getComponent(i);
                if (!component.isVisible()) {
                    continue;
                }
                Dimension componentSize = component.getPreferredSize();
                // A component that doesn't fit starts a new row unless the current row is empty,
                // so an overwide component still gets a row of its own. With 190 usable, widths
                // 100 and 80 share a row (185 wide, counting the gap), and a following 50 wraps
                // because 185 + 50 > 190.
                if (accumulatedWidth != 0 && accumulatedWidth + componentSize.width > maxWidth) {
                    accumulatedWidth = componentSize.width;
                    accumulatedHeight += (rowHeight + getVgap());
                    rowHeight = componentSize.height;
                }
                else {
                    if (accumulatedWidth > 0) {
                        accumulatedWidth += getHgap();
                    }
                    accumulatedWidth += componentSize.width;
                    rowHeight = Math.max(rowHeight, componentSize.height);
                }
            }

            // The last row's height, a closing gap and the bottom inset are added, so two rows
            // give top + vgap + row1 + vgap + row2 + vgap + bottom.
            accumulatedHeight += rowHeight + getVgap() + insets.bottom;
            return new Dimension(target.getWidth(), accumulatedHeight);
        }
    }
}
