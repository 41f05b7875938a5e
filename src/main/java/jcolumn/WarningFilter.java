/*
 * Column spec that accepts only the ColumnFilter.WARNING instance, compared by identity. A null
 * filter is rejected early in release mode and fails the identity test otherwise.
 */
package jcolumn;

import jfix.ColumnFilter;

final class WarningFilter extends ColumnSpec {
    WarningFilter(int order, String label) {
        super( order, label );
    }

    @Override
    public boolean accepts( ColumnFilter columnFilter ) {
        final boolean releaseMode = Column.isReleaseMode();
        
        if (releaseMode) {
            if (columnFilter == null) {
                return false;
            }
        }

        if ( columnFilter == ColumnFilter.WARNING ) {
            return true;
        }

        return false;
    }
}
