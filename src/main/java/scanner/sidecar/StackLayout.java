package scanner.sidecar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children of a panel from top to bottom, each at its preferred height, with
 * a gap between them. Children are stretched to the panel's width, or kept at their preferred
 * width and aligned left when stretching is off.
 */
public class StackLayout implements LayoutManager {
    private final int gap;
    private final boolean stretch;

    /** A stack without gaps whose children fill the width. */
    public StackLayout() {
        this(0);
    }

    /** A stack with the gap between children, which fill the width. */
    public StackLayout(int gap) {
        this(gap, true);
    }

    protected StackLayout(int gap, boolean stretch) {
        this.gap = gap;
        this.stretch = stretch;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // children are laid out in container order; names play no part
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        // nothing is kept per child
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    private Dimension size(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int width = 0;
            int height = 0;
            int count = 0;
            for (Component child : parent.getComponents()) {
                if (!child.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? child.getPreferredSize() : child.getMinimumSize();
                width = Math.max(width, d.width);
                height += d.height;
                count++;
            }
            height += Math.max(0, count - 1) * gap;
            return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
        }
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int width = parent.getWidth() - insets.left - insets.right;
            int y = insets.top;
            for (Component child : parent.getComponents()) {
                if (!child.isVisible()) {
                    continue;
                }
                Dimension d = child.getPreferredSize();
                int w = stretch ? width : Math.min(width, d.width);
                child.setBounds(insets.left, y, w, d.height);
                y += d.height + gap;
            }
        }
    }
}
