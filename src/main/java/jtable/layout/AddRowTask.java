/*
 * Runnable queued by RssColumnHandler.onRowAdded that subscribes one row's contract through the
 * handler's RSS client and then refreshes that row.
 */
package jtable.layout;

import jclient.ChildOrder;
import jclient.Contract2;

class AddRowTask implements Runnable {
   final Contract2 rssItem;
   final ChildOrder row;
   final RssColumnHandler owner;

   AddRowTask(RssColumnHandler owner, Contract2 rssItem, ChildOrder row) {
      this.owner = owner;
      this.rssItem = rssItem;
      this.row = row;
   }

   @Override
   public void run() {
      String sentinel = LayoutTableView.sentinel();
      boolean proceed = RssColumnHandler.isRssEnabled();
      // With a null sentinel, the subscribe is skipped only when RSS is enabled but the handler's
      // client is inactive.
      if (sentinel == null) {
         proceed = !proceed || this.owner.getRssHandle().isActive();
      }

      if (proceed) {
         RssColumnHandler.rssManagerOf(this.owner).subscribe(this.owner.getRssHandle(), this.rssItem);
      }

      // The row is refreshed whether or not the subscribe ran.
      this.row.refresh();
   }
}
