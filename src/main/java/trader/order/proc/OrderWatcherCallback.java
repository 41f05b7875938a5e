/*
 * The callback a watcher passes to the prechecks. On either result, it first stops the watcher's
 * market-data registrations, then forwards the same query type or index to the watcher's own next
 * callback.
 */
package trader.order.proc;

import feature.clientqueryengine.CQEServices;

class OrderWatcherCallback implements PercentLookupImpl {
   final OrderWatcher tracker;

   OrderWatcherCallback(final OrderWatcher tracker) {
      this.tracker = tracker;
   }

   @Override
   public void onQueryType(CQEServices.QueryType type) {
      OrderWatcher.stop(this.tracker);
      OrderWatcher.callbackOf(this.tracker).onQueryType(type);
   }

   @Override
   public void advance(int index) {
      OrderWatcher.stop(this.tracker);
      OrderWatcher.callbackOf(this.tracker).advance(index);
   }
}
