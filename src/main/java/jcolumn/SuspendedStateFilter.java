package jcolumn;

import jfix.ColumnFilter;

final class SuspendedStateFilter extends ColumnSpec {
   SuspendedStateFilter(int colType,String label)
   {
      super(colType,label);
   }

   @Override
   public boolean acceptsRecord(final ColumnFilter rowFilter) {
      boolean debug = Column.isDebugMode(); 
      if(debug || rowFilter != null)
      {
         ColumnFilter suspendedStates = rowFilter;
         return suspendedStates == ColumnFilter.DEFAULT;
      }

      return false;
   }
}
