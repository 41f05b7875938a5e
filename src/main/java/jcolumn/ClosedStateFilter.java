/*
 * Accepts a record only when its ColumnFilter is the ColumnFilter.DEFAULT instance itself,
 * compared by reference; outside debug mode a null filter is rejected.
 */
package jcolumn;

import jfix.ColumnFilter;

final class ClosedStateFilter extends ColumnSpec {
   ClosedStateFilter(int colType,String label)
   {
      super(colType,label);
   }

   @Override
   public boolean acceptsRecord(final ColumnFilter rowFilter) {
      boolean debug = Column.isDebugMode(); 
      if(debug || rowFilter != null)
      {
         ColumnFilter state = rowFilter;
         return state == ColumnFilter.DEFAULT;
      }

      return false;
   }
}
