package jcolumn;

import jfix.ColumnFilter;

final class ProcessedFilter extends ColumnSpec {
    ProcessedFilter( int order, String label ) {
        super( order, label );
    }

    @Override
    public boolean accepts( ColumnFilter columnFilter ) {
        // A null filter is rejected before isProcessed is called on it.
        if (columnFilter == null) {
            return false;
        }

        return columnFilter.isProcessed();
    }
}
