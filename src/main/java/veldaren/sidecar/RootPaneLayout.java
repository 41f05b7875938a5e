/*
 * Lays out a sidecar root pane in fixed bands. The layered and glass panes cover the whole inner
 * area. The sidecar bar and the content pane sit inside a shadow margin on every side, with the
 * bar on top at the height the root pane computes and the content filling the rest below it.
 */
package veldaren.sidecar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout of a sidecar root pane: the layered pane and glass pane fill it, the sidecar bar runs
 * across the top inside the shadow margin and the content pane takes the rest.
 */
class RootPaneLayout implements LayoutManager {
    private final SidecarRootPane root;

    RootPaneLayout(SidecarRootPane root) {
        this.root = root;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Width is the wider of the content and the bar, and height stacks the content under the bar;
     * both add twice the margin and the insets. With no insets, a 200x100 content, a bar 150 wide
     * and 24 high, and a margin of 8, the result is 216x140.
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        Dimension content = root.getContentPane() == null ? new Dimension() : root.getContentPane().getPreferredSize();
        Dimension bar = root.getSidecarPanel() == null ? new Dimension() : root.getSidecarPanel().getPreferredSize();
        int margin = 2 * SidecarRootPane.SHADOW_MARGIN;
        return new Dimension(Math.max(content.width, bar.width) + margin + in.left + in.right,
                content.height + root.computeBarHeight() + margin + in.top + in.bottom);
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
        if (root.getLayeredPane() != null) {
            root.getLayeredPane().setBounds(in.left, in.top, w, h);
        }
        if (root.getGlassPane() != null) {
            root.getGlassPane().setBounds(in.left, in.top, w, h);
        }
        int m = SidecarRootPane.SHADOW_MARGIN;
        int bar = root.computeBarHeight();
        Component panel = root.getSidecarPanel();
        // The bar and the content use the same computeBarHeight as the size request, so the
        // content starts exactly where the bar ends, and Math.max(0, ...) keeps sizes from going
        // negative when the pane is smaller than its margins.
        if (panel != null) {
            panel.setBounds(in.left + m, in.top + m, Math.max(0, w - 2 * m), bar);
        }
        if (root.getContentPane() != null) {
            root.getContentPane().setBounds(in.left + m, in.top + m + bar, Math.max(0, w - 2 * m),
                    Math.max(0, h - 2 * m - bar));
        }
    }
}
