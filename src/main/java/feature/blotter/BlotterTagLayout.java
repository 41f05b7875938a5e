package feature.blotter;

import jcolumn.ColumnSetLayout;

/**
 * Layout of the blotter entry rows: the base columns, then the entry columns with the enabled
 * user name and commission columns.
 */
class BlotterTagLayout extends ColumnSetLayout {

    BlotterTagLayout(String name, int[] baseColumns, int[] columns) {
        super(name, baseColumns, LayoutType.withOptionalColumns(columns));
    }
}
