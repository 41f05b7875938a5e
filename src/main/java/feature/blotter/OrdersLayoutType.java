package feature.blotter;

import jcolumn.ColumnSetLayout;

/**
 * Layout showing individual orders: the base columns, then the order columns with the enabled
 * user name and commission columns.
 */
class OrdersLayoutType extends ColumnSetLayout {

    OrdersLayoutType(String name, int[] baseColumns, int[] columns) {
        super(name, baseColumns, LayoutType.withOptionalColumns(columns));
    }
}
