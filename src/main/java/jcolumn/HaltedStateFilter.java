/*
 * Accepts a record only when its ColumnFilter is the ColumnFilter.DEFAULT instance, compared by
 * reference; outside debug mode a null filter is rejected.
 */
package jcolumn;

import jfix.ColumnFilter;

final class HaltedStateFilter extends ColumnSpec {
   HaltedStateFilter(int colType,String label)
   {
      super(colType,label);
   }

   @Override
   public boolean acceptsRecord(final ColumnFilter rowFilter) {
      boolean debug = Column.isDebugMode(); 
      if(debug || rowFilter != null)
      {
         ColumnFilter types = rowFilter;
         return types == ColumnFilter.DEFAULT;
      }

      return false;
   }
}
