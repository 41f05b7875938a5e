/*
 * Column spec that lets a filter through according to its allowed flag, for callers that consult
 * ColumnSpec.accepts.
 */
package jcolumn;

import jfix.ColumnFilter;

final class AllowedFilter extends ColumnSpec {
    AllowedFilter(int order, String label) {
        super( order, label );
    }

    @Override
    public boolean accepts( ColumnFilter columnFilter ) {
        final boolean debugMode = Column.isDebugMode();
        ColumnFilter unwrapped = columnFilter;
        
        // A null filter is rejected; otherwise the result is exactly isAllowed().
        if (columnFilter != null) {
            
            unwrapped = columnFilter;
            
            boolean accepts = unwrapped.isAllowed();
            
            // This branch only takes an early return, so debug mode and normal mode give the same
            // value from isAllowed().
            if (!debugMode) {
                if ( accepts ) {
                    return true;
                }
                
                accepts = false;
            }
            
            return accepts;
        }

        return false;
    }
}
