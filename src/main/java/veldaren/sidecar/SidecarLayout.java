/*
 * Lays out a single header row whose first child is a title and whose optional second child sits
 * at the right edge. With a non-null guard from SidecarDialog, the preferred and minimum size is
 * the tallest visible child's preferred height, with a width of 0. layoutContainer gives the title
 * the inner width, shortened by the second child's width whenever that child exists and is
 * visible.
 */
package veldaren.sidecar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import jutils.StringUtils;

class SidecarLayout implements LayoutManager {
    private SidecarLayout() {
    }

    @Override
    public void addLayoutComponent(String key, Component component) {
    }

    @Override
    public void removeLayoutComponent(Component component) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        // Only height is measured. Example: visible children with preferred heights 18 and 14 give
        // 18, and a hidden child 30 high is skipped.
        int height = 0;
        StringUtils[] array = SidecarDialog.getGuard();
        Component[] array2 = parent.getComponents();
        int length = array2.length;
        int i = 0;
        while (i < length) {
            final Component comp = array2[i];
            if (array != null) {
                if (comp.isVisible()) {
                    height = Math.max(height, comp.getPreferredSize().height);
                }
                ++i;
            }
            if (array == null) {
                break;
            }
        }
        return new Dimension(0, height);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return this.preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        final int top = parent.getInsets().top;
        final int left = parent.getInsets().left;
        final int right = parent.getInsets().right;
        final StringUtils[] array = SidecarDialog.getGuard();
        final Component titleLabel = parent.getComponent(0);
        int n = parent.getComponentCount();
        // With a non-null guard, this leaves n at 1 only when there are exactly two children and
        // the second is visible; otherwise n is 0.
        secondComponent:
        {
            if (array != null) {
                if (n != 2) {
                    n = 0;
                    break secondComponent;
                }
                n = (parent.getComponent(1).isVisible() ? 1 : 0);
            }
            if (array != null && n != 0) {
                n = 1;
            }
        }
        if (n != 0) {
            final Component modsLabel = parent.getComponent(1);
            // Example: width 300, left and right insets 5, second child 60 wide. The title gets
            // x=5 and width 300-5-60=235.
            titleLabel.setBounds(left, top, parent.getWidth() - right - modsLabel.getPreferredSize().width, titleLabel.getPreferredSize().height);
            // The x position is left + width - right - w - w/3, and y sits 3 below the top inset.
            // With the numbers above, x is 5+300-5-60-20=220.
            modsLabel.setBounds(left + parent.getWidth() - right - modsLabel.getPreferredSize().width - modsLabel.getPreferredSize().width / 3, top + 3, modsLabel.getPreferredSize().width, modsLabel.getPreferredSize().height);
            if (array != null) {
                return;
            }
        }
        // With no shown second child, the title spans the width minus the right inset.
        titleLabel.setBounds(left, top, parent.getWidth() - right, titleLabel.getPreferredSize().height);
    }

    /**
     * The Checks argument is not stored or read.
     */
    SidecarLayout(final Checks checks) {
        this();
    }
}
