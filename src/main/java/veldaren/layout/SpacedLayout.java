/*
 * Shares one sizing helper between the preferred and minimum sizes, which differ only in whether
 * each visible child's preferred or minimum size is summed. layoutContainer always uses preferred
 * sizes. It places each child at its preferred width and limits its height to the container.
 * Nothing is stored per child, so the no-op add and remove hooks lose nothing.
 */
package veldaren.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible components out in one row, left to right, at their preferred widths with a
 * fixed gap between two of them; each is centred vertically in the container.
 */
public class SpacedLayout implements LayoutManager {

    private final int gap;

    public SpacedLayout(int gap) {
        // A negative gap is clamped to 0, so getGap never returns a negative value.
        this.gap = Math.max(0, gap);
    }

    public int getGap() {
        return gap;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, false);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, true);
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int height = parent.getHeight() - in.top - in.bottom;
            int x = in.left;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = c.getPreferredSize();
                // A taller child is cut to the inner height; a shorter one is centred, e.g. inner
                // height 30 and child 20 give y = top + 5.
                int h = Math.min(d.height, height);
                c.setBounds(x, in.top + (height - h) / 2, d.width, h);
                // x only advances, so children past the container's width extend beyond its right
                // edge.
                x += d.width + gap;
            }
        }
    }

    private Dimension size(Container parent, boolean minimum) {
        synchronized (parent.getTreeLock()) {
            int width = 0;
            int height = 0;
            int count = 0;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                // The minimum flag switches between the two sizes; the rest of the sum is
                // identical.
                Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
                width += d.width;
                height = Math.max(height, d.height);
                count++;
            }
            Insets in = parent.getInsets();
            // Gaps are counted count - 1 times; with no visible child the result is the insets
            // alone.
            width += Math.max(0, count - 1) * gap;
            return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
        }
    }
}
