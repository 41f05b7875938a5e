package feature.ticketownership.columns;

import jcolumn.AwayConnectionListener;
import jcolumn.Columns;

/**
 * Where a restored chameleon manual route time column goes: right after the submit-time column,
 * the time the manual routing follows; by its sort index when the list has no submit-time column.
 */
final class ManualRouteTimePlacement implements AwayConnectionListener {

    /** The id of the order submit-time column. */
    private static final int SUBMIT_TIME_COLUMN_ID = 3466;

    @Override
    public int indexFor(Columns columns) {
        int submitIndex = columns.indexOfId(SUBMIT_TIME_COLUMN_ID);
        return submitIndex < 0 ? -1 : submitIndex + 1;
    }
}
