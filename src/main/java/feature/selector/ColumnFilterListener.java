/*
 * Layout callback that hides, in the layout it receives, each column its owning ColumnSelector
 * rejects through shouldShowColumn; ColumnSelector.attachColumnListeners attaches a new one to
 * each recorded layout.
 */
package feature.selector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.layout.LayoutCallback;

class ColumnFilterListener implements LayoutCallback {
   final ColumnSelector owner;

   ColumnFilterListener(ColumnSelector owner) {
      this.owner = owner;
   }

   @Override
   public void onLayout(Layout layout) {
      // The loop walks a copy of the column list, so visibility changes made on the layout inside
      // the loop do not disturb this iteration.
      List columns = new ArrayList<>(layout.getColumns());
      String flag = SelectorCategory.getFlag();
      Iterator iterator = columns.iterator();

      while (iterator.hasNext()) {
         Column column = (Column)iterator.next();
         boolean visible = this.owner.shouldShowColumn(column);
         if (flag == null) {
            if (!visible) {
               layout.setColumnVisible(column.getColumnId(), false);
            }
         }

         if (flag != null) {
            break;
         }
      }
   }
}
