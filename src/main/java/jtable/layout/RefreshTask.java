/*
 * Timer task armed by RssColumnHandler.scheduleRefresh. It clears the handler's initialized flag
 * and deactivates its RSS client. If the layout has an RSS column, it queues an unsubscribe for
 * each ChildOrder row. It then cancels and clears the timer, so a later scheduleRefresh can arm a
 * new one.
 */
package jtable.layout;

import java.util.function.Consumer;

import jclient.ChildOrder;

import jcolumn.Layout;

class RefreshTask implements Runnable {
   final Layout layout;
   final LayoutTable table;
   final RssColumnHandler owner;

   RefreshTask(RssColumnHandler owner, Layout layout, LayoutTable table) {
      this.owner = owner;
      this.layout = layout;
      this.table = table;
   }

   @Override
   public void run() {
      RssColumnHandler.setInitialized(this.owner, false);
      String sentinel = LayoutTableView.sentinel();
      boolean hasSpecial = this.owner.hasSpecialColumn(this.layout);
      this.owner.updateRss(false, false);
      if (sentinel == null) {
         if (hasSpecial) {
            RssColumnHandler.forEachRowOf(this.owner, this.table, (Consumer<ChildOrder>) this::refreshRow);
         }

         RssColumnHandler.stopTimerOf(this.owner);
      }
   }

   /**
    * Queues an unsubscribe of the row's contract through the handler's task queue.
    */
   private void refreshRow(ChildOrder row) {
      this.owner.unsubscribeRow(row);
   }
}
