/*
 * Stacks the visible children of a container top to bottom, each stretched to the inner width at
 * its preferred height; the size methods take the widest child and sum the children's heights,
 * then add the insets.
 */
package scanner.sidecar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible parts of a sidecar panel out one under the other, each as wide as the panel
 * and as high as it prefers.
 */
public class SidecarPanelLayout implements LayoutManager {

    /**
     * Children are read from the container on every call, so nothing needs to be recorded when one
     * is added or removed.
     */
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
     * Example: visible children of 100x20 and 80x30 inside insets of 2 on every side give 104x54;
     * hidden children add nothing.
     */
    private static Dimension size(Container parent, boolean preferred) {
        Insets in = parent.getInsets();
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
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        int y = in.top;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            // Each child gets its preferred height whatever the container's own height, and the
            // inner width whatever its own width.
            int h = c.getPreferredSize().height;
            c.setBounds(in.left, y, width, h);
            y += h;
        }
    }
}
