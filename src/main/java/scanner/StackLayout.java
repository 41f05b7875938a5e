package scanner;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the children of a panel out side by side, each at its preferred width plus a share of the
 * spare width by its weight, with the given gap between them. Children are as high as the panel
 * unless they are aligned to the top (0), the middle (1) or the bottom (2) at their preferred
 * height.
 */
class StackLayout implements LayoutManager {

    /** Children fill the panel's height. */
    static final int FILL = -1;

    private final Container target;
    private final int gap;
    private int alignment = FILL;
    private int[] weights = {1};

    StackLayout(Container target, int gap) {
        this.target = target;
        this.gap = gap;
    }

    /** Top (0), middle (1) or bottom (2); FILL stretches the children to the panel's height. */
    void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /** Shares of the spare width, child by child; the last weight holds for the children after it. */
    void setWeights(int[] weights) {
        this.weights = weights != null && weights.length > 0 ? weights.clone() : new int[] {1};
    }

    private int weightOf(int index) {
        return weights[Math.min(index, weights.length - 1)];
    }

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

    private Dimension size(Container parent, boolean preferred) {
        Insets in = parent.getInsets();
        int width = 0;
        int height = 0;
        int count = 0;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            width += d.width;
            height = Math.max(height, d.height);
            count++;
        }
        width += Math.max(0, count - 1) * gap;
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int available = parent.getWidth() - in.left - in.right;
        int height = parent.getHeight() - in.top - in.bottom;
        Component[] children = parent.getComponents();
        int preferredTotal = 0;
        int weightTotal = 0;
        int visible = 0;
        for (int i = 0; i < children.length; i++) {
            if (children[i].isVisible()) {
                preferredTotal += children[i].getPreferredSize().width;
                weightTotal += weightOf(visible);
                visible++;
            }
        }
        int spare = available - preferredTotal - Math.max(0, visible - 1) * gap;
        int x = in.left;
        int index = 0;
        for (Component c : children) {
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            int extra = weightTotal > 0 ? spare * weightOf(index) / weightTotal : 0;
            int w = Math.max(0, d.width + extra);
            int h = alignment == FILL ? height : Math.min(height, d.height);
            int y = in.top;
            if (alignment == 1) {
                y += (height - h) / 2;
            } else if (alignment == 2) {
                y += height - h;
            }
            c.setBounds(x, y, w, h);
            x += w + gap;
            index++;
        }
    }

    /** The panel the layout was made for. */
    Container getTarget() {
        return target;
    }
}
