/*
 * Runnable that calls resizeColumns only while the owner's table is showing on screen; with a null
 * sentinel, hidden tables are skipped.
 */
package jtable.layout;

class ResizeWhenShowing implements Runnable {
   final ColumnAutoResizer owner;

   ResizeWhenShowing(ColumnAutoResizer owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      String sentinel = LayoutTableView.sentinel();
      if (sentinel != null || ColumnAutoResizer.tableOf(this.owner).isShowing()) {
         this.owner.resizeColumns();
      }

   }
}
