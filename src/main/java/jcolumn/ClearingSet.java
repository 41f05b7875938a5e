/*
 * Column set that keeps all parent behaviour except that clearing empties the columns.
 */
package jcolumn;

final class ClearingSet extends ColumnSetLayout {
   ClearingSet(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public void clearColumns(Columns columns) {
      columns.clear();
   }
}
