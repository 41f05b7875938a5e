/*
 * Column set that stripes its built layouts and drops ids 3000, 3020 and 3004, both from the
 * layout's available columns and, on clear, from the given columns.
 */
package jcolumn;

final class Layout3000Set extends ColumnSetLayout {
   Layout3000Set(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      layout.setStriped(true);
      layout.getAvailableColumns().removeId(3000);
      layout.getAvailableColumns().removeId(3020);
      layout.getAvailableColumns().removeId(3004);
      return layout;
   }

   @Override
   public void clearColumns(Columns columns) {
      columns.removeId(3000);
      columns.removeId(3020);
      columns.removeId(3004);
   }
}
