/*
 * Places two fixed lists of components in a container. The header components stack at the top,
 * each given the full inner width and its own preferred height. A gap of half the owner's font
 * size follows. The content components then split the remaining height equally. The size methods
 * mirror this: the widest component sets the width, and the heights plus the gap and the insets
 * set the height.
 */
package feature.calendars.unified.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.List;

/**
 * Lays the filter calendar out: the navigation bars across the top, each as wide as the panel,
 * and the content below them, sharing the height that is left.
 */
class FilterContainerLayout implements LayoutManager {
    /**
     * Used only to read the half-font-size gap that separates the header from the content.
     */
    final FilterContainerPanel owner;
    private final List<? extends Component> header;
    private final List<? extends Component> content;

    FilterContainerLayout(FilterContainerPanel owner, List<? extends Component> header, List<? extends Component> content) {
        this.owner = owner;
        this.header = header;
        this.content = content;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // Only the components given at construction are placed.
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        // Only the components given at construction are placed.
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
     * Preferred and minimum sizes differ only in which size is asked of each component; both walk
     * the same lists and add the same gap.
     */
    private Dimension size(Container parent, boolean preferred) {
        Dimension result = new Dimension();
        for (Component c : header) {
            add(result, preferred ? c.getPreferredSize() : c.getMinimumSize());
        }
        for (Component c : content) {
            add(result, preferred ? c.getPreferredSize() : c.getMinimumSize());
        }
        Insets insets = parent.getInsets();
        result.width += insets.left + insets.right;
        // This gap matches the one layoutContainer leaves below the header, so a container given
        // this height fits every header at full height.
        result.height += insets.top + insets.bottom + FilterContainerPanel.getHalfFontSize(owner);
        return result;
    }

    private static void add(Dimension total, Dimension part) {
        total.width = Math.max(total.width, part.width);
        total.height += part.height;
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        int y = insets.top;
        for (Component c : header) {
            // Headers keep their preferred height whatever the container's height is; only the
            // content gives way when space is short.
            int height = c.getPreferredSize().height;
            c.setBounds(insets.left, y, width, height);
            y += height;
        }
        y += FilterContainerPanel.getHalfFontSize(owner);
        // Whatever height is left after the header and gap goes to the content. If the container
        // is too short, this can be negative.
        int left = parent.getHeight() - insets.bottom - y;
        // The share is clamped at zero and skipped when there is no content, which avoids a
        // division by zero. For example, 301 pixels left over two components gives 150 each, and
        // the odd pixel stays unused at the bottom.
        int share = content.isEmpty() ? 0 : Math.max(0, left / content.size());
        for (Component c : content) {
            c.setBounds(insets.left, y, width, share);
            y += share;
        }
    }
}
