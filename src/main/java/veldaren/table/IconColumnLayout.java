/*
 * Lays out a container's visible children as one right-aligned column of icon cells that share the
 * container height. Sizing and placement take widths from different sources: preferredLayoutSize
 * reads PlusIcon widths from labels and preferred widths from other children, while
 * layoutContainer asks the renderer panel for each child's icon.
 */
package veldaren.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JLabel;

import jcolumn.PlusIcon;

class IconColumnLayout implements LayoutManager {

    final TableCellRendererPanel iconLookup;

    private IconColumnLayout(TableCellRendererPanel iconLookup) {
        this.iconLookup = iconLookup;
    }

    /**
     * Holds no per-component state; children are read from the container on every call.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        int maxIconWidth = 0;
        int totalHeight = 0;
        int visibleCount = 0;

        for (int jc = 0; jc < parent.getComponentCount(); jc++) {
            Component component = parent.getComponent(jc);
            boolean visible = component.isVisible();
            if (visible) {
                visibleCount++;

                // Labels carrying a PlusIcon count with the icon's width; other children count
                // with their preferred width.
                if (component instanceof JLabel && ((JLabel) component).getIcon() instanceof PlusIcon) {
                    maxIconWidth = Math.max(maxIconWidth, (((PlusIcon) (((JLabel) component).getIcon())).getIconWidth()));
                } else
                    maxIconWidth= Math.max(maxIconWidth, parent.getComponent(jc).getPreferredSize().width);
                totalHeight += parent.getComponent(jc).getPreferredSize().height;
            }
        }
        // one pixel between rows plus bottom padding
        Dimension dim = new Dimension(maxIconWidth, totalHeight + (visibleCount - 1) * 1 + 5);

        // Example: three visible rows of 16 pixels give 48 + 2 + 5 = 55; with none visible the
        // height comes to 4.
        return dim;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        // components without an icon width take one pixel
        int maxIconPlusLabelWidth = 0;
        for (int jc = 0; jc < parent.getComponentCount(); jc++) {
            Component component = parent.getComponent(jc);
            boolean visible = component.isVisible();
            if (visible) {
                PlusIcon icon = iconLookup.getIconOf( component);
                int iconWidth = icon == null ? 0 : icon.getIconWidth();
                // The column width is the widest icon, so narrower cells are shifted right and all
                // of them end on the same edge.
                maxIconPlusLabelWidth = Math.max(maxIconPlusLabelWidth, iconWidth == 0 ? 1 : iconWidth);
            }
        }

        int visibleCount = 0;
        for (int jc = 0; jc < parent.getComponentCount(); jc++) {
            Component component = parent.getComponent(jc);
            boolean visible = component.isVisible();
            if (visible) {
                visibleCount++;
            }
        }
        // Returning here avoids dividing the height by zero below.
        if (visibleCount == 0)
            return;
        int y = 0;

        for (int jc = 0; jc < parent.getComponentCount(); jc++) {
            // Integer division; example: a height of 50 with 3 visible rows gives cells 16 high at
            // y 0, 17 and 34.
            int cellHeight = parent.getHeight() / visibleCount;
            java.awt.Component component = parent.getComponent(jc);
            boolean visible = component.isVisible();
            if (visible) {
                PlusIcon icon = iconLookup.getIconOf( component);
                int iconWidth = icon == null ? 0 : icon.getIconWidth();
                if (iconWidth == 0)
                    iconWidth = 1;
                // x is the column width minus this icon's width, which right-aligns the cell; a 10
                // pixel icon in a 16 pixel column starts at x 6.
                component.setBounds(maxIconPlusLabelWidth - iconWidth, y, iconWidth, cellHeight);
                y += cellHeight + 1;
            }
        }
    }

    /**
     * Delegates to the private constructor; the tag argument only selects this overload.
     */
    IconColumnLayout(TableCellRendererPanel iconLookup, LayoutConstructorTag tag) {
        this(iconLookup);
    }
}
