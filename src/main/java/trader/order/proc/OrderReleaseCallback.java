/*
 * Wraps a callback so that either result, a query type or an advance, first drops the order
 * contract's subscription for the given handle and then forwards the same value to next.
 */
package trader.order.proc;

import feature.clientqueryengine.CQEServices;

import jclient.Order;
import jclient.record.RecordHandle;

class OrderReleaseCallback implements ResultCallback {
   final Order order;
   final RecordHandle handle;
   final PercentLookupImpl next;
   final OrderTransmitter owner;

   OrderReleaseCallback(OrderTransmitter owner, final Order order, final RecordHandle handle, final PercentLookupImpl next) {
      this.owner = owner;
      this.order = order;
      this.handle = handle;
      this.next = next;
   }

   @Override
   public void onQueryType(CQEServices.QueryType type) {
      // Unsubscribing before forwarding releases the handle even if next throws.
      order.contract().subscriptions().unsubscribe(handle);
      next.onQueryType(type);
   }

   @Override
   public void advance(int index) {
      order.contract().subscriptions().unsubscribe(handle);
      next.advance(index);
   }
}
