/*
 * Builds the parent column-set layout, then marks it stacked and vertical; the header layout comes
 * unchanged from the parent.
 */
package jcolumn;

import veldaren.table.sparse.LayoutOrientation;

final class VerticalLayoutColumn extends ColumnSetLayout {

    VerticalLayoutColumn(String name, int[] columns, int[] defaultWidths) {
        super(name, columns, defaultWidths);
    }

    @Override
    public Layout createLayout() {
        Layout layout = super.createLayout();
        layout.setStacked(true);
        layout.setOrientation(LayoutOrientation.VERTICAL);
        return layout;
    }
}
