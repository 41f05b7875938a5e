/*
 * Grouped column set whose fill removes column 22 and adds 352, and whose built layout is flat
 * with column 99 widened to 300.
 */
package jcolumn;

final class WidthColumnLayout extends ColumnSetLayout {
   WidthColumnLayout(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public boolean isGrouped() {
      return true;
   }

   @Override
   public void fillColumns(Columns columns) {
      columns.removeId(22);
      columns.addColumn(352);
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      boolean debugMode = Column.isDebugMode();
      layout.setFlat(true);
      boolean skipCheck = debugMode;
      Column column = layout.getColumn(99);
      Column target = column;
      // Both modes give the same result: a present column 99 gets width 300, and a missing one
      // returns the flat layout untouched.
      if (!skipCheck) {
         if (target == null) {
            return layout;
         }

         target = column;
      }

      if (target != null) {
         target.setWidth(300);
      }
      return layout;
   }
}
