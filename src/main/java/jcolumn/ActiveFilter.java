/*
 * Column spec that accepts a non-null ColumnFilter when it is active. Outside debug mode, a
 * pending filter also passes. A null filter is always rejected.
 */
package jcolumn;

import jfix.ColumnFilter;

final class ActiveFilter extends ColumnSpec {
    
    ActiveFilter( int order, String label ) {
        super( order, label );
    }
    
    @Override
    public boolean accepts( ColumnFilter columnFilter ) {
        final boolean debugMode = Column.isDebugMode();
        ColumnFilter unwrapped = columnFilter;
        
        // A null filter is rejected.
        if (columnFilter != null) {
            
            unwrapped = columnFilter;
        }
        
        else return false;
        
        boolean accepts = unwrapped.isActive();
        
        // In debug mode, only isActive() decides the result. Outside it, isPending() gives an
        // inactive filter a second chance.
        if (!debugMode) {
            if ( accepts ) {
                return true;
            }
            
            accepts = columnFilter.isPending();
            if ( accepts ) {
                return true;
            }
            
            accepts = false;
        }
        
        return accepts;
    }
}
