/*
 * One step of a walk over a list of items. When advanced, it asks OrderTransmitter.stepItems to
 * handle the next item, and after the last item it passes the advance to the final callback; a
 * query-type result skips the rest of the list.
 */
package trader.order.proc;

import feature.clientqueryengine.CQEServices;

import java.util.List;

import jutils.StringUtils;

class ListStepCallback implements ResultCallback {
   final int index;
   final List items;
   final OrderContext context;
   final PercentLookupImpl next;
   final OrderTransmitter owner;

   ListStepCallback(OrderTransmitter owner, final int index, final List items, final OrderContext context, final PercentLookupImpl next) {
      this.owner = owner;
      this.index = index;
      this.items = items;
      this.context = context;
      this.next = next;
   }

   @Override
   public void advance(int index) {
      StringUtils[] guard = PromoAction.guard();
      PercentLookupImpl target = this;
      if (guard == null) {
         // Example: with 3 items, steps 0 and 1 move on to items 1 and 2, and step 2 is last, so
         // next.advance receives the incoming index unchanged.
         if (this.index < items.size() - 1) {
            OrderTransmitter.stepItems(owner, items, context, next, this.index + 1);
            return;
         }

         target = this.next;
      }

      target.advance(index);
   }

   @Override
   public void onQueryType(CQEServices.QueryType type) {
      this.next.onQueryType(type);
   }
}
