/*
 * Column spec that accepts only the ColumnFilter.GROUPED instance, the same test GroupFilter
 * makes. A null filter never passes, whether or not the early check runs.
 */
package jcolumn;

import jfix.ColumnFilter;

final class MarkedFilter extends ColumnSpec {
    MarkedFilter( int order, String label ) {
        super( order, label );
    }

    @Override
    public boolean accepts( ColumnFilter columnFilter ) {
       final boolean debugMode = Column.isDebugMode();
       
       if (!debugMode &&
               columnFilter == null) {
           return false;
       }

       if ( columnFilter == ColumnFilter.GROUPED ) {
           return true;
       }

        return false;
    }
}
