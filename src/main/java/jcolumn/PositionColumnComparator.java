package jcolumn;

import jclient.OrderRow;

/**
 * Sorts a position column: groups first, as every row comparator does, then the rows' amounts,
 * smallest first, with rows without an amount last.
 */
class PositionColumnComparator extends RowComparator {
   private final AbstractPositionColumn column;

   PositionColumnComparator(AbstractPositionColumn column) {
      this.column = column;
   }

   @Override
   public int compare(OrderRow row1, OrderRow row2) {
      int result = super.compare(row1, row2);
      if (result != 0) {
         return result;
      }
      double amount1 = column.getAmount(row1);
      double amount2 = column.getAmount(row2);
      boolean missing1 = amount1 == Double.MAX_VALUE || Double.isNaN(amount1);
      boolean missing2 = amount2 == Double.MAX_VALUE || Double.isNaN(amount2);
      if (missing1 || missing2) {
         return missing1 == missing2 ? 0 : (missing1 ? 1 : -1);
      }
      return getSortDirection() == null ? Double.compare(amount1, amount2)
            : getSortDirection().result(Double.compare(amount1, amount2));
   }
}
