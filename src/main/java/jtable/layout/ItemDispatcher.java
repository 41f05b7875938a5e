/*
 * Runnable that passes each row of the view's row collection, in index order, to
 * LayoutTableView.dispatch.
 */
package jtable.layout;

import jtable.basic.RowCollection;

class ItemDispatcher implements Runnable {
   final LayoutTable table;
   final LayoutTableView model;

   ItemDispatcher(LayoutTable table, LayoutTableView model) {
      this.table = table;
      this.model = model;
   }

   @Override
   public void run() {
      RowCollection rows = this.model.getRows();
      String sentinel = LayoutTableView.sentinel();
      int index = 0;

      // Size is re-read on each pass; with a null sentinel, an IndexOutOfBoundsException from get
      // or dispatch ends the walk instead of propagating.
      while (index < rows.size()) {
         try {
            this.model.dispatch(rows.get(index));
         } catch (IndexOutOfBoundsException e) {
            if (sentinel == null) {
               return;
            }
         }

         ++index;
         if (sentinel != null) {
            break;
         }
      }

   }
}
