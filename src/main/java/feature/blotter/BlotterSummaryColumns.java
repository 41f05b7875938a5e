package feature.blotter;

import jcolumn.ColumnSetLayout;

/**
 * Summary layout of the blotter tickets. Without extra columns it shows the tickets columns.
 */
class BlotterSummaryColumns extends ColumnSetLayout {

    BlotterSummaryColumns(String name, int[] extraColumns) {
        super(name, extraColumns, LayoutType.BLOTTER_TICKETS_COLUMNS);
    }

    @Override
    public boolean isCompact() {
        return true;
    }
}
