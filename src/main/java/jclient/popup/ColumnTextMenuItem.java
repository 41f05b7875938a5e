/*
 * Variant of ColumnMenuItem shown only for pinned columns. Its label comes from a SortableColumn:
 * toggledText while the column is toggled and normalText otherwise. For other columns, or no
 * column, the inherited text is used.
 */
package jclient.popup;

import jcolumn.Column;
import jcolumn.SortClickHelper;
import jcolumn.SortableColumn;

import jutils.StringUtils;

public class ColumnTextMenuItem extends ColumnMenuItem {
    public String getText() {
        StringUtils[] flags = TypeSelectAction.flags();
        if (flags != null)
            if (column != null)
                if (flags != null)
                    if (column instanceof SortableColumn) {
                        if (flags != null)
                            if (((SortableColumn)column).isToggled()) {
                                return ((SortableColumn)column).toggledText();
                            }
                        
                        return ((SortableColumn)column).normalText();
                    }
        
        return super.getText();
    }
    
    /**
     * Replaces the parent's unpinned check instead of adding to it, so visibility depends on the
     * pinned test alone.
     */
    @Override
    public void setColumn(Column column) {
        this.column = column;
        setVisible(SortClickHelper.isPinnedColumn(this.column));
    }
}
