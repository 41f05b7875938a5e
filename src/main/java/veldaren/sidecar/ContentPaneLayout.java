package veldaren.sidecar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout of a sidecar content pane: every visible child fills the pane inside its insets. The
 * preferred size is that of the largest child, never narrower than the sidecar's side width.
 */
class ContentPaneLayout implements LayoutManager {
    private final SidecarRootPane root;

    ContentPaneLayout(SidecarRootPane root) {
        this.root = root;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        int w = 0;
        int h = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                w = Math.max(w, d.width);
                h = Math.max(h, d.height);
            }
        }
        Insets in = parent.getInsets();
        w = Math.max(w + in.left + in.right, root.getWindow().getSideWidth());
        return new Dimension(w, h + in.top + in.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int w = parent.getWidth() - in.left - in.right;
        int h = parent.getHeight() - in.top - in.bottom;
        for (Component c : parent.getComponents()) {
            c.setBounds(in.left, in.top, w, h);
        }
    }
}
