/*
 * Column set that prepares its available columns in three steps: it adds column 393, removes each
 * column whose category equals ColumnSpecs.EXCLUDED, then removes id 31.
 */
package jcolumn;

final class OrderColumnSet extends ColumnSetLayout {
    OrderColumnSet( String label,
                    int[] columnIds,
                    int[] widths ) {
        super( label, columnIds, widths );
    }

    @Override
    public void initColumns(Columns availableColumns) {
        
        availableColumns.addColumn( 393 );

        // The ids are gathered into a separate list first, so the Columns being iterated are not
        // changed while removals happen.
        for ( Integer columnId : columnIdsFor( availableColumns,
                ColumnSpecs.EXCLUDED ) ) {
            
            availableColumns.removeId( columnId );
        }

        availableColumns.removeId( 31 );
    }

    /** The ids of the columns in the list whose category is the spec. */
    private static java.util.List<Integer> columnIdsFor( Columns columns, ColumnSpec spec ) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for ( Column column : columns ) {
            // equals is called on the spec rather than the category, so a column with a null
            // category is skipped instead of failing.
            if ( spec.equals( column.getCategory() ) ) {
                ids.add( column.getColumnId() );
            }
        }
        return ids;
    }
}
