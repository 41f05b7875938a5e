/*
 * Accepts a record only when its ColumnFilter is non-null and isActive() returns true; a null
 * filter is rejected, with or without debug mode.
 */
package jcolumn;

import jfix.ColumnFilter;

final class ActiveStateFilter extends ColumnSpec {
   ActiveStateFilter(int colType,String label)
   {
      super(colType,label);
   }

   @Override
   public boolean acceptsRecord(final ColumnFilter rowFilter) {
      boolean debug = Column.isDebugMode(); 
      if(debug || rowFilter != null)
      {
         ColumnFilter activeStates = rowFilter;
         return activeStates != null && activeStates.isActive();
      }

      return false;
   }
}
