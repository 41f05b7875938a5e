package veldaren;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Lays out a {@link TabbedPaneWrapper}: the tabbed pane fills the wrapper and the content sits in
 * the tab strip, after the widest tab and the wrapper's tab gap. While the wrapper is frozen the
 * children keep their bounds.
 */
class TabbedPaneLayout implements LayoutManager {

    private final TabbedPaneWrapper wrapper;

    /** The tag only lets the wrapper reach this constructor; it is not kept. */
    TabbedPaneLayout(TabbedPaneWrapper wrapper, Object tag) {
        this.wrapper = wrapper;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        JTabbedPane pane = TabbedPaneWrapper.getTabbedPaneOf(wrapper);
        JComponent content = TabbedPaneWrapper.getContentOf(wrapper);
        Dimension size = new Dimension(pane.getPreferredSize());
        Dimension contentSize = content.getPreferredSize();
        size.width = Math.max(size.width, contentOffset(pane) + contentSize.width);
        Insets insets = parent.getInsets();
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        return size;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        JTabbedPane pane = TabbedPaneWrapper.getTabbedPaneOf(wrapper);
        Dimension size = new Dimension(pane.getMinimumSize());
        Insets insets = parent.getInsets();
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        return size;
    }

    @Override
    public void layoutContainer(Container parent) {
        if (TabbedPaneWrapper.isFrozenOf(wrapper)) {
            return;
        }
        JTabbedPane pane = TabbedPaneWrapper.getTabbedPaneOf(wrapper);
        JComponent content = TabbedPaneWrapper.getContentOf(wrapper);
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        int height = parent.getHeight() - insets.top - insets.bottom;
        pane.setBounds(insets.left, insets.top, width, height);

        int offset = Math.min(contentOffset(pane), width);
        int contentHeight = Math.min(content.getPreferredSize().height, height);
        content.setBounds(insets.left + offset, insets.top, width - offset, contentHeight);
    }

    /** Where the content starts: after the widest tab and the gap. */
    private int contentOffset(JTabbedPane pane) {
        return TabbedPaneWrapper.maxTabWidthOf(pane) + wrapper.getTabGap();
    }
}
