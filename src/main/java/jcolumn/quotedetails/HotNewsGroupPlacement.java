package jcolumn.quotedetails;

import jcolumn.AwayConnectionListener;
import jcolumn.Columns;

/**
 * Where a restored hot news group goes: right after the hot news column whose headline it shows;
 * by its sort index when the list has no hot news column.
 */
class HotNewsGroupPlacement implements AwayConnectionListener {

    /** The id of the hot news column. */
    private static final int HOT_NEWS_COLUMN_ID = 6375;

    @Override
    public int indexFor(Columns columns) {
        int newsIndex = columns == null ? -1 : columns.indexOfId(HOT_NEWS_COLUMN_ID);
        return newsIndex < 0 ? -1 : newsIndex + 1;
    }
}
