/*
 * Runnable queued by RssColumnHandler.onRowRemoved that unsubscribes one contract from the
 * handler's RSS client.
 */
package jtable.layout;

import jclient.Contract2;

class SubscribeTask implements Runnable {
   final Contract2 rssItem;
   final RssColumnHandler owner;

   SubscribeTask(RssColumnHandler owner, Contract2 rssItem) {
      this.owner = owner;
      this.rssItem = rssItem;
   }

   @Override
   public void run() {
      String sentinel = LayoutTableView.sentinel();
      boolean proceed = RssColumnHandler.isRssEnabled();
      // As in AddRowTask, with a null sentinel the call is skipped only when RSS is enabled but
      // the client is inactive.
      if (sentinel == null) {
         proceed = !proceed || this.owner.getRssHandle().isActive();
      }

      if (proceed) {
         RssColumnHandler.rssManagerOf(this.owner).unsubscribe(this.owner.getRssHandle(), this.rssItem);
      }
   }
}
