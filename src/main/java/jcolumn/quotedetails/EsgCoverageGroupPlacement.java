package jcolumn.quotedetails;

import jcolumn.AwayConnectionListener;
import jcolumn.Columns;

/**
 * Where a restored ESG coverage group goes: right after the ESG group whose scores it qualifies;
 * by its sort index when the list has no ESG group.
 */
class EsgCoverageGroupPlacement implements AwayConnectionListener {

    /** The id of the ESG group column. */
    private static final int ESG_GROUP_ID = 2124;

    @Override
    public int indexFor(Columns columns) {
        int esgIndex = columns == null ? -1 : columns.indexOfId(ESG_GROUP_ID);
        return esgIndex < 0 ? -1 : esgIndex + 1;
    }
}
