/*
 * Comparable-bond column set that is grouped, not movable and not selectable. Fill replaces the
 * columns with the ids that ComparableBondsColumn returns for the COMPARABLE type, and clear
 * empties them.
 */
package jcolumn;

import jcolumn.bond.muni.ComparableBondsColumn;

import trader.order.confirm.muni.BaseBondsPanel.ColIdType;

final class ComparableBondsSet extends ColumnSetLayout {
   ComparableBondsSet(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public void fillColumns(Columns columns) {
      // Clearing first means the result holds only the comparable ids, whatever was there before.
      columns.clear();
      columns.addColumns(ComparableBondsColumn.getColumnIds(ColIdType.COMPARABLE));
   }

   @Override
   public void clearColumns(Columns columns) {
      columns.clear();
   }

   @Override
   public boolean isMovable() {
      return false;
   }

   @Override
   public boolean isSelectable() {
      return false;
   }

   @Override
   public boolean isGrouped() {
      return true;
   }
}
