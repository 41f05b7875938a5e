/*
 * Builds the horizontal column-set layout, trimming the inherited column list according to the
 * debug flag, the visibility of the order id and compact mode. The header layout is trimmed
 * separately by the order-id visibility alone.
 */
package jcolumn;

import veldaren.table.sparse.LayoutOrientation;

final class HorizontalLayoutColumn extends ColumnSetLayout {
    HorizontalLayoutColumn(String name, int[] columns, int[] defaultWidths) {
        super(name, columns, defaultWidths);
    }

    // the numbers passed to removeColumn are order column ids
    @Override
    public Layout createLayout() {
        boolean debug = Column.isDebugMode();
        Layout layout = super.createLayout();
        if(!debug) {
            // Outside debug mode, a visible order id drops 2004; a hidden one drops 2005 and 2007
            // instead.
            if(context().orderSettings().id().isVisible()) {
                layout.removeColumn(2004);
                if(debug) {
                    layout.removeColumn(2005);
                    layout.removeColumn(2007);
                }
            } else {
                layout.removeColumn(2005);
                layout.removeColumn(2007);
            }
        } else {
            layout.removeColumn(2007);
        }
        // Only compact mode keeps column 2024.
        if(!context().settings().isCompactMode()) {
            layout.removeColumn(2024);
        }
        layout.setOrientation(LayoutOrientation.HORIZONTAL);
        return layout;
    }

    @Override
    public Layout createHeaderLayout() {
        Layout layout = super.createHeaderLayout();
        // A hidden order id also removes 2005 from the header.
        if(!context().orderSettings().id().isVisible()) {
            layout.removeColumn(2005);
        }
        return layout;
    }
}
