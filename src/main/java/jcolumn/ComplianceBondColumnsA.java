/*
 * Bond column set, not movable, selectable or splittable, that fills the columns from
 * ComparableBondsColumn.allColumns. Each enum entry that does not require compliance is added at
 * its column id plus 800, and clearing empties the columns.
 */
package jcolumn;

import jcolumn.bond.muni.ComparableBondsColumn;

import jsecdef.ColumnIdEnum;

final class ComplianceBondColumnsA extends ColumnSetLayout {
   ComplianceBondColumnsA(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public void fillColumns(Columns columns) {
      boolean debugMode = Column.isDebugMode();
      columns.clear();

      // bond columns are offset by 800; those needing compliance are left out
      for (ColumnIdEnum columnId : ComparableBondsColumn.allColumns) {
         // For example, an entry with colId 5 that needs no compliance is added as 805, while an
         // entry that needs compliance adds nothing.
         if (!columnId.isComplianceRequired()) {
            columns.addColumn(800 + columnId.colId());
         }

         // In debug mode the loop stops after the first entry, so at most one column is added.
         if (debugMode) {
            break;
         }
      }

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
   public boolean isSplittable() {
      return false;
   }
}
