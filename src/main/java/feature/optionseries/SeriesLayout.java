package feature.optionseries;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the option series panel with the strategy builder: the card host fills the panel
 * within its margins, and the builder's scroll pane, when shown, is the last child and takes the
 * lower part at its preferred height.
 */
class SeriesLayout implements LayoutManager {

    private final OptionSeriesTabablePanel panel;
    private final Insets margins;

    SeriesLayout(OptionSeriesTabablePanel panel, Insets margins) {
        this.panel = panel;
        this.margins = margins != null ? margins : new Insets(0, 0, 0, 0);
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // children are placed by their order, not by name
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        // nothing is kept per child
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Dimension size = new Dimension();
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                size.width = Math.max(size.width, d.width);
                size.height += d.height;
            }
        }
        size.width += margins.left + margins.right;
        size.height += margins.top + margins.bottom;
        return size;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(margins.left + margins.right, margins.top + margins.bottom);
    }

    @Override
    public void layoutContainer(Container parent) {
        int x = margins.left;
        int y = margins.top;
        int w = Math.max(0, parent.getWidth() - margins.left - margins.right);
        int h = Math.max(0, parent.getHeight() - margins.top - margins.bottom);
        Component[] children = parent.getComponents();
        if (children.length == 0) {
            return;
        }
        int lower = 0;
        Component builder = children.length > 1 ? children[children.length - 1] : null;
        if (builder != null && builder.isVisible() && panel.isStackedViewSelected()) {
            lower = Math.min(h / 2, builder.getPreferredSize().height);
            builder.setBounds(x, y + h - lower, w, lower);
        } else if (builder != null) {
            builder.setBounds(x, y + h, w, 0);
        }
        children[0].setBounds(x, y, w, h - lower);
    }
}
