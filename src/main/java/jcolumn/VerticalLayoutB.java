/*
 * Column set that only changes layout building, setting the parent-built layout to vertical
 * orientation.
 */
package jcolumn;

import veldaren.table.sparse.LayoutOrientation;

final class VerticalLayoutB extends ColumnSetLayout {
   VerticalLayoutB(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      layout.setOrientation(LayoutOrientation.VERTICAL);
      return layout;
   }
}
