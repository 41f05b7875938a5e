package veldaren;

import javax.swing.table.TableColumnModel;

/**
 * A table header with column groups above the column headings.
 */
public class GroupedTableHeader extends ColumnHeader<ColorProvider> {

    public GroupedTableHeader(TableColumnModel model) {
        super(model);
    }
}
