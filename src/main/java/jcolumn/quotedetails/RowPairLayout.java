/*
 * Stacks children as rows of label and value pairs, with a 6-pixel gap after each row. Labels sit
 * flush left in a column as wide as the widest label, and values sit flush right in a column as
 * wide as the widest value. Children must come in pairs; an odd count makes getComponent(index +
 * 1) throw. Both sizing and placement re-read the children's preferred sizes on each call.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import jcolumn.CellValueCalculator;

class RowPairLayout
implements LayoutManager {
    private static final int VERTICAL_GAP = 6;
    private static final int HORIZONTAL_GAP = 10;

    /**
     * The argument is ignored; the layout keeps no state.
     */
    RowPairLayout(CellValueCalculator object) {
        this();
    }

    private RowPairLayout() {
    }

    @Override
    public void addLayoutComponent(String name, Component component) {
    }

    @Override
    public void removeLayoutComponent(Component component) {
    }

    @Override
    public Dimension minimumLayoutSize(Container container) {
        return this.preferredLayoutSize(container);
    }

    /**
     * Example: two rows with labels 60x20, combos 100x24 and no insets give width 60 + 100 + 10 =
     * 170. The height is 24 + 24 + 2 * 6 = 60, since the gap is counted once per row, including
     * the last.
     */
    @Override
    public Dimension preferredLayoutSize(Container container) {
        String[] headers = AbstractQuoteDetailsColumn.getHeaders();
        int labelWidth = 0;
        int valueWidth = 0;
        int height = container.getInsets().top + container.getInsets().bottom;
        int index = 0;
        while (true) {
            if (index < container.getComponentCount()) {
                Component label = container.getComponent(index);
                Component value = container.getComponent(index + 1);
                labelWidth = Math.max(labelWidth, label.getPreferredSize().width);
                valueWidth = Math.max(valueWidth, value.getPreferredSize().width);
                height += Math.max(label.getPreferredSize().height, value.getPreferredSize().height);
                index += 2;
                if (headers != null) {
                    break;
                }
                continue;
            }
            // After the scan, index holds the row count, which is reused to total the gaps.
            index = container.getComponentCount() / 2;
            break;
        }
        return new Dimension(container.getInsets().left + labelWidth + valueWidth + 10 + container.getInsets().right, height + 6 * index);
    }

    @Override
    public void layoutContainer(Container container) {
        int top = container.getInsets().top;
        int labelWidth = 0;
        int valueWidth = 0;
        String[] headers = AbstractQuoteDetailsColumn.getHeaders();
        int left = container.getInsets().left;
        int index = 0;
        while (true) {
            if (index < container.getComponentCount()) {
                Component label = container.getComponent(index);
                Component value = container.getComponent(index + 1);
                labelWidth = Math.max(labelWidth, label.getPreferredSize().width);
                valueWidth = Math.max(valueWidth, value.getPreferredSize().width);
                index += 2;
                if (headers != null) {
                    break;
                }
                continue;
            }
            index = 0;
            break;
        }
        while (index < container.getComponentCount()) {
            Component label = container.getComponent(index);
            Component value = container.getComponent(index + 1);
            int rowHeight = Math.max(label.getPreferredSize().height, value.getPreferredSize().height);
            label.setBounds(left, top, labelWidth, rowHeight);
            // The value's x is measured back from the right inset, so any width beyond the
            // preferred total opens space between the two columns.
            value.setBounds(container.getWidth() - valueWidth - container.getInsets().right, top, valueWidth, rowHeight);
            top += rowHeight;
            top += 6;
            index += 2;
            if (headers != null) {
                break;
            }
        }
    }
}
