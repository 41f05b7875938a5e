/*
 * Non-selectable column set that passes the enabled flag to its parent and whose clear step
 * empties the given columns.
 */
package jcolumn;

final class ClearingLayoutA extends ColumnSetLayout {
   ClearingLayoutA(String name, int[] defaultIds, int[] allIds, boolean enabled) {
      super(name, defaultIds, allIds, enabled);
   }

   @Override
   public boolean isSelectable() {
      return false;
   }

   @Override
   public void clearColumns(Columns columns) {
      columns.clear();
   }
}
