package jcolumn;

import jfix.ColumnFilter;

final class CompletedFilter extends ColumnSpec {
    CompletedFilter( int order, String label ) {
        super( order, label );
    }

    @Override
    public boolean accepts( ColumnFilter columnFilter ) {
        // A null filter is rejected before isCompleted is called on it.
        if (columnFilter == null) {
            return false;
        }

        return columnFilter.isCompleted();
    }
}
