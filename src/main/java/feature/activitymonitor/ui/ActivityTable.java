package feature.activitymonitor.ui;

import veldaren.table.sparse.SparseDataModel;
import veldaren.table.sparse.SparseTable;

/**
 * The sparse table of the activity monitor. Tips opened from its cells stay at the cell, where
 * other sparse tables move them to the left.
 */
public class ActivityTable extends SparseTable {

    public ActivityTable(SparseDataModel model) {
        super(model);
    }
}
