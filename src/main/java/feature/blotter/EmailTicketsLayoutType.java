package feature.blotter;

import jcolumn.ColumnSetLayout;

/**
 * Layout of tickets that came in by email: a fixed set of columns, without the optional user
 * name and commission columns.
 */
class EmailTicketsLayoutType extends ColumnSetLayout {

    EmailTicketsLayoutType(String name, int[] baseColumns, int[] columns) {
        super(name, baseColumns, columns);
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
