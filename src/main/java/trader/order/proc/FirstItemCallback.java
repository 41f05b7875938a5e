/*
 * A callback that, when advanced, starts OrderTransmitter.stepItems over the item list from its
 * first element, passing the context and the final callback; a query-type result goes straight to
 * that final callback.
 */
package trader.order.proc;

import feature.clientqueryengine.CQEServices;

import java.util.List;

class FirstItemCallback implements ResultCallback {
   final PercentLookupImpl next;
   final List items;
   final OrderContext context;
   final OrderTransmitter owner;

   FirstItemCallback(OrderTransmitter owner, final PercentLookupImpl next, final List items, final OrderContext context) {
      this.owner = owner;
      this.next = next;
      this.items = items;
      this.context = context;
   }

   @Override
   public void onQueryType(CQEServices.QueryType type) {
      next.onQueryType(type);
   }

   @Override
   public void advance(int index) {
      // The incoming index is ignored: the walk always begins at position 0.
      OrderTransmitter.stepItems(this.owner, items, context, next, 0);
   }
}
