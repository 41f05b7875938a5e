/*
 * Column set that builds a vertical layout, packs it, and fills by showing columns through
 * RowFilter.
 */
package jcolumn;

import veldaren.table.sparse.LayoutOrientation;

final class VerticalLayoutC extends ColumnSetLayout {
   VerticalLayoutC(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      layout.setOrientation(LayoutOrientation.VERTICAL);
      // Packing runs after the orientation change, so it works on the vertical arrangement.
      layout.pack();
      return layout;
   }

   @Override
   public void fillColumns(Columns columns) {
      columns.showColumns(RowFilter);
   }
}
