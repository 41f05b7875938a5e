/*
 * Arranges children as rows of label and value pairs with no gaps. Labels go in a column as wide
 * as the widest label, and values fill all the remaining width. Minimum and preferred size are the
 * same: across, the widest label plus the widest value plus insets; down, the sum of each row's
 * taller child. Both the sizing and layout passes take fresh sizes from computeChildSizes on each
 * call.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import veldaren.newpage.RendererShapeSelector;

class TwoColumnLayout
implements LayoutManager {
    private static final Dimension EMPTY_SIZE;

    /**
     * The argument is ignored.
     */
    TwoColumnLayout(RendererShapeSelector object) {
        this();
    }

    private TwoColumnLayout() {
    }

    /**
     * Children are read from the container on each pass, so adding and removing need no
     * bookkeeping.
     */
    @Override
    public void addLayoutComponent(String name, Component component) {
    }

    @Override
    public void removeLayoutComponent(Component component) {
    }

    @Override
    public Dimension preferredLayoutSize(Container container) {
        return this.minimumLayoutSize(container);
    }

    @Override
    public Dimension minimumLayoutSize(Container container) {
        Dimension[] sizes = this.computeChildSizes(container);
        int count = container.getComponentCount();
        String[] headers = AbstractQuoteDetailsColumn.getHeaders();
        int totalHeight = 0;
        int labelWidth = 0;
        int valueWidth = 0;
        int row = 0;
        // The number of rows is count / 2, so with an odd count the last child is neither measured
        // nor placed.
        while (row < count / 2) {
            Dimension labelSize = sizes[2 * row];
            Dimension valueSize = sizes[2 * row + 1];
            labelWidth = Math.max(labelWidth, labelSize.width);
            valueWidth = Math.max(valueWidth, valueSize.width);
            totalHeight += Math.max(labelSize.height, valueSize.height);
            ++row;
            if (headers != null) {
                break;
            }
        }
        Insets insets = container.getInsets();
        // No space is added between the columns or between rows, unlike RowPairLayout.
        int width = labelWidth + valueWidth + insets.left + insets.right;
        int height = totalHeight + insets.top + insets.bottom;
        Dimension dimension = new Dimension();
        dimension.width = Math.min(width, Integer.MAX_VALUE);
        dimension.height = Math.min(height, Integer.MAX_VALUE);
        return dimension;
    }

    @Override
    public void layoutContainer(Container container) {
        String[] headers = AbstractQuoteDetailsColumn.getHeaders();
        if (headers == null) {
            // Fewer than two children means there is no complete row, so nothing is placed.
            if (container.getComponentCount() < 2) {
                return;
            }
        }
        Dimension size = container.getSize();
        Insets insets = container.getInsets();
        size.width -= insets.left + insets.right;
        size.height -= insets.top + insets.bottom;
        Dimension[] sizes = this.computeChildSizes(container);
        int labelWidth = 0;
        int count = container.getComponentCount();
        int row = 0;
        while (row < count / 2) {
            labelWidth = Math.max(labelWidth, sizes[2 * row].width);
            ++row;
            if (headers != null) {
                break;
            }
        }
        // Example: an inner width of 200 with labels 50 and 70 wide gives labelWidth 70. Every
        // value then starts at x = left inset + 70 and is 130 wide, whatever its preferred width.
        int valueWidth = size.width - labelWidth;
        int top = insets.top;
        row = 0;
        while (row < count / 2) {
            Component label = row < count ? container.getComponent(2 * row) : null;
            Component value = row < count ? container.getComponent(2 * row + 1) : null;
            if (headers == null) {
                if (label != null && value != null) {
                    int left = insets.left;
                    // each row takes the height of its own taller child
                    int rowHeight = Math.max(sizes[2 * row].height, sizes[2 * row + 1].height);
                    label.setBounds(left, top, labelWidth, rowHeight);
                    value.setBounds(left + labelWidth, top, valueWidth, rowHeight);
                    top += rowHeight;
                }
                ++row;
            }
            if (headers != null) {
                break;
            }
        }
    }

    /**
     * Returns an array indexed like the children, holding the preferred size of each paired child.
     * The slot for an unpaired last child stays null, but no loop reads it because every loop runs
     * to count / 2.
     */
    private Dimension[] computeChildSizes(Container container) {
        int count = container.getComponentCount();
        Dimension[] sizes = new Dimension[container.getComponentCount()];
        String[] headers = AbstractQuoteDetailsColumn.getHeaders();
        int row = 0;
        while (row < count / 2) {
            Component label = row < count ? container.getComponent(2 * row) : null;
            Component value = row < count ? container.getComponent(2 * row + 1) : null;
            Dimension labelSize;
            if (headers == null) {
                labelSize = label == null ? EMPTY_SIZE : label.getPreferredSize();
            } else {
                labelSize = label.getPreferredSize();
            }
            sizes[2 * row] = labelSize;
            Dimension valueSize;
            if (headers == null) {
                valueSize = value == null ? EMPTY_SIZE : value.getPreferredSize();
            } else {
                valueSize = value.getPreferredSize();
            }
            sizes[2 * row + 1] = valueSize;
            ++row;
            if (headers != null) {
                break;
            }
        }
        return sizes;
    }

    static {
        EMPTY_SIZE = new Dimension(0, 0);
    }
}
