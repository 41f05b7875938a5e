/*
 * Column set whose built layout is switched to vertical orientation; columns are left to the
 * parent.
 */
package jcolumn;

import veldaren.table.sparse.LayoutOrientation;

final class VerticalLayoutA extends ColumnSetLayout {
   VerticalLayoutA(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      layout.setOrientation(LayoutOrientation.VERTICAL);
      return layout;
   }
}
