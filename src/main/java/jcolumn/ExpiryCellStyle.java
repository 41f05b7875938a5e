package jcolumn;

/**
 * Where a restored good-till-date column goes: right after the time-in-force column, since the
 * date applies only with a good-till-date time in force; by its sort index when the list has no
 * time-in-force column.
 */
final class ExpiryCellStyle implements AwayConnectionListener {

    /** The id of the time-in-force column. */
    private static final int TIF_COLUMN_ID = 3180;

    @Override
    public int indexFor(Columns columns) {
        int tifIndex = columns.indexOfId(TIF_COLUMN_ID);
        return tifIndex < 0 ? -1 : tifIndex + 1;
    }
}
