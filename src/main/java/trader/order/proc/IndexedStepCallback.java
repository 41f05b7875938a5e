/*
 * One step of a walk over an order's count() positions. When advanced, it starts the next position
 * through OrderTransmitter.runIndexed, and after the last position it hands the advance to the
 * final callback; a query-type result skips the remaining steps and goes to that callback.
 */
package trader.order.proc;

import feature.clientqueryengine.CQEServices;

import jutils.StringUtils;

class IndexedStepCallback implements ResultCallback {
   final int index;
   final OrderContext context;
   final PercentLookupImpl next;
   final OrderTransmitter owner;

   IndexedStepCallback(OrderTransmitter owner, final int index, final OrderContext context, final PercentLookupImpl next) {
      this.owner = owner;
      this.index = index;
      this.context = context;
      this.next = next;
   }

   @Override
   public void advance(int index) {
      StringUtils[] guard = PromoAction.guard();
      PercentLookupImpl target = this;
      if (guard == null) {
         // Example: with count() 3, steps 0 and 1 start steps 1 and 2, and step 2 forwards the
         // incoming index to next.
         if (this.index < context.getOrder().count() - 1) {
            OrderTransmitter.runIndexed(owner, context, next, this.index + 1);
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
