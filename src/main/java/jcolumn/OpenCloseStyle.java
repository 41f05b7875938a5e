package jcolumn;

/**
 * Where a restored open/close column goes: right after the action column, where the side it
 * qualifies is shown; by its sort index when the list has no action column.
 */
final class OpenCloseStyle implements AwayConnectionListener {

    /** The id of the action (side) column. */
    private static final int ACTION_COLUMN_ID = 3090;

    @Override
    public int indexFor(Columns columns) {
        int actionIndex = columns.indexOfId(ACTION_COLUMN_ID);
        return actionIndex < 0 ? -1 : actionIndex + 1;
    }
}
