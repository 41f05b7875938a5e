/*
 * Fee panel column set, not movable, that fills from FEES_PANEL_IDS and adjusts the result by
 * release mode and the SEC fees switch; clearing empties the columns. Outside debug mode, the
 * header layout drops column 1916 when SEC fees are off.
 */
package jcolumn;

import jcolumn.summary.SecFeesColumn;

final class SecFeesLayout2 extends ColumnSetLayout {
   SecFeesLayout2(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public void fillColumns(Columns columns) {
      boolean releaseMode = Column.isReleaseMode();
      columns.clear();
      columns.addColumns(ColumnIdConstants.FEES_PANEL_IDS);
      boolean active = releaseMode;
      boolean flag = SecFeesColumn.isEnabled();
      // Release mode example: with SEC fees off, 1916 is removed and 14 is added. If 550 is then
      // absent, the method returns before restoring 99; otherwise 550 is removed and 99 is
      // restored. Outside release mode the fee ids are kept and 99 is restored.
      if (active) {
         if (!flag) {
            columns.removeId(1916);
         }

         columns.addColumn(14);
         flag = columns.containsColumn(550);
      }

      if (active) {
         if (!flag) {
            return;
         }

         columns.removeId(550);
      }

      columns.restoreColumn(99);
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
   public Layout buildHeaderLayout() {
      boolean debugMode = Column.isDebugMode();
      Layout layout = super.buildHeaderLayout();
      boolean skip = debugMode;
      boolean secFeesEnabled = SecFeesColumn.isEnabled();
      if (!skip && !secFeesEnabled) {
         layout.getColumns().removeId(1916);
      }

      return layout;
   }
}
