/*
 * Accepts a record only when its ColumnFilter is the very ColumnFilter.DEFAULT instance, compared
 * by reference; outside debug mode a null filter is always rejected.
 */
package jcolumn;

import jfix.ColumnFilter;

final class GlobalStateFilter extends ColumnSpec {
   GlobalStateFilter(int colType,String label)
   {
      super(colType,label);
   }

   @Override
   public boolean acceptsRecord(final ColumnFilter rowFilter) {
      boolean debug = Column.isDebugMode();
      if(debug || rowFilter != null)
      {
         ColumnFilter deletedStates = rowFilter;
         return deletedStates == ColumnFilter.DEFAULT;
      }

      return false;
   }
}
