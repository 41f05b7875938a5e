package feature.blotter;

import jcolumn.ColumnSetLayout;

/**
 * Layout of the blotter tickets. Without extra columns the tickets columns of LayoutType are
 * shown, with the enabled user name and commission columns.
 */
class BlotterTicketsColumns extends ColumnSetLayout {

    BlotterTicketsColumns(String name, int[] extraColumns) {
        super(name, extraColumns,
            LayoutType.withOptionalColumns(LayoutType.BLOTTER_TICKETS_COLUMNS));
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
