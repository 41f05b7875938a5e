/*
 * Accepts a record only when its ColumnFilter is non-null and isNotDeleted() returns true; a null
 * filter is rejected whether or not debug mode is on.
 */
package jcolumn;

import jfix.ColumnFilter;

final class NotDeletedFilter extends ColumnSpec {
   NotDeletedFilter(int colType,String label)
   {
      super(colType,label);
   }

   @Override
   public boolean acceptsRecord(final ColumnFilter rowFilter) {
      boolean debug = Column.isDebugMode(); 
      if(debug || rowFilter != null)
      {
         ColumnFilter deletedStates = rowFilter;
         return deletedStates != null && deletedStates.isNotDeleted();
      }

      return false;
   }
}
