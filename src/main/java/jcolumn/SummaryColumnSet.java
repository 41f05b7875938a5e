/*
 * Non-sortable column set built from ColumnIds summary groups: main and totals first, then extra,
 * then optional when the session is not restricted. Resetting clears the columns.
 */
package jcolumn;

final class SummaryColumnSet extends ColumnSetLayout {
    SummaryColumnSet(String label,
                     int[] columnIds,
                     int[] widths,
                     boolean auxiliary) {
        super(label, columnIds, widths, auxiliary);
    }

    @Override
    public boolean isSortable() {
        return false;
    }

    @Override
    public void initColumns(Columns columns) {
        final boolean releaseMode = Column.isReleaseMode();
        
        columns.addColumns( ColumnIds.SUMMARY_MAIN );
        columns.addColumns( ColumnIds.SUMMARY_TOTALS );
        
        int[] columnsToAdd = ColumnIds.SUMMARY_EXTRA;
        
        // In release mode, extra is added here and optional is added below unless the session id
        // is restricted. Otherwise, only extra is added below.
        if (releaseMode) {

            columns.addColumns( columnsToAdd );
            
            if ( getContext().getSession().id().isRestricted() ) {
                return;
            }
            
            columnsToAdd = ColumnIds.SUMMARY_OPTIONAL;
        }
        
        columns.addColumns( columnsToAdd );
    }

    @Override
    public void resetColumns(Columns columns) {
        columns.clear();
    }
}
