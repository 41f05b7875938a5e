/*
 * Lays out a container's visible children as a vertical stack at the inner width, inside its
 * insets. Both size methods share one helper that sums child heights and takes the widest child,
 * from preferred or minimum sizes. layoutContainer first finds the last visible child, then places
 * children top down, stretching that one to the bottom edge.
 */
package scanner.sidecar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children from top to bottom at full width: each at its preferred height,
 * the last one taking the height that is left.
 */
public class PanelLayout implements LayoutManager {

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    /**
     * Invisible children add nothing; e.g. visible children 100 by 40 and 80 by 60 with insets of
     * 5 on each side give 110 by 110.
     */
    private static Dimension size(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int width = 0;
            int height = 0;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                width = Math.max(width, d.width);
                height += d.height;
            }
            return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
        }
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int x = insets.left;
            int y = insets.top;
            int width = parent.getWidth() - insets.left - insets.right;
            int bottom = parent.getHeight() - insets.bottom;
            // The first pass finds the last visible child so the second can give it the leftover
            // height; with none visible, nothing is placed.
            Component last = null;
            for (Component c : parent.getComponents()) {
                if (c.isVisible()) {
                    last = c;
                }
            }
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                // Earlier children keep their preferred height even past the bottom; Math.max
                // keeps the last one's height from going negative then.
                int height = c == last ? Math.max(0, bottom - y) : c.getPreferredSize().height;
                c.setBounds(x, y, width, height);
                y += height;
            }
        }
    }
}
