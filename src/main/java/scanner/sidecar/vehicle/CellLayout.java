/*
 * Stacks the visible children of a container from top to bottom. Each child is stretched to the
 * container's inner width, keeps its preferred height and is separated from the next by a fixed
 * gap. Invisible children take no space.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the cells of a column list one under the other, each as wide as the list and as high
 * as it likes, with a gap between cells.
 */
class CellLayout implements LayoutManager {
    private final ColumnPanel owner;
    private final int gap;

    CellLayout(ColumnPanel owner, int gap) {
        this.owner = owner;
        this.gap = gap;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        int visible = 0;
        for (Component child : parent.getComponents()) {
            if (!child.isVisible()) {
                continue;
            }
            Dimension size = child.getPreferredSize();
            width = Math.max(width, size.width);
            height += size.height;
            visible++;
        }
        // The gap only goes between visible cells. Three visible cells 20 high with a gap of 4
        // give 60 + 2*4 = 68 before insets, and no visible cells give 0.
        height += Math.max(0, visible - 1) * gap;
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        // Minimum equals preferred, so the list never asks to be squeezed below its cells'
        // preferred heights.
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        int y = insets.top;
        for (Component child : parent.getComponents()) {
            if (!child.isVisible()) {
                continue;
            }
            int height = child.getPreferredSize().height;
            // Cells keep their preferred height and are not clipped to the parent, so y runs past
            // the bottom when they don't fit.
            child.setBounds(insets.left, y, width, height);
            y += height + gap;
        }
    }

    /** The column list the layout belongs to. */
    ColumnPanel getOwner() {
        return owner;
    }
}
