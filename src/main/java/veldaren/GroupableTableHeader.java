package veldaren;

import javax.swing.table.TableColumnModel;

/**
 * A table header with column groups above the column headings.
 */
public class GroupableTableHeader extends ColumnHeader<ColorProvider> {

    public GroupableTableHeader(TableColumnModel model) {
        super(model);
    }

    /** Adds a column group above its columns. */
    public void addColumnGroup(ColorProvider group) {
        addGroup(group);
    }
}
