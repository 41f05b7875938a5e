/*
 * Grouped bond column set, not movable, selectable or splittable, that fills the columns by
 * walking ComparableBondsColumn.allColumns with an explicit iterator. Each entry that does not
 * require compliance becomes a column at its id plus 800, and clearing empties the columns.
 */
package jcolumn;

import java.util.Iterator;

import jcolumn.bond.muni.ComparableBondsColumn;

import jsecdef.ColumnIdEnum;

final class ComplianceBondColumnsB extends ColumnSetLayout {
   ComplianceBondColumnsB(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public void fillColumns(Columns columns) {
      columns.clear();
      boolean debugMode = Column.isDebugMode();
      Iterator iterator = ComparableBondsColumn.allColumns.iterator();

      // bond columns are offset by 800; those needing compliance are left out
      while (iterator.hasNext()) {
         // The raw Iterator returns Object, so this cast is needed, and it expects allColumns to
         // hold only ColumnIdEnum values.
         ColumnIdEnum columnId = (ColumnIdEnum)iterator.next();
         if (!columnId.isComplianceRequired()) {
            columns.addColumn(800 + columnId.colId());
         }

         // Debug mode ends the walk after the first entry whether or not it was added, so a first
         // entry that needs compliance leaves the columns empty.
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

   @Override
   public boolean isGrouped() {
      return true;
   }
}
