/*
 * A callback that forwards query types unchanged but passes index 0 to next on every advance,
 * whatever index it receives.
 */
package trader.order.proc;

import feature.clientqueryengine.CQEServices;

class ZeroIndexCallback implements ResultCallback {
   final PercentLookupImpl next;
   final OrderTransmitter owner;

   ZeroIndexCallback(OrderTransmitter owner, final PercentLookupImpl next) {
      this.owner = owner;
      this.next = next;
   }

   @Override
   public void advance(int index) {
      next.advance(0);
   }

   @Override
   public void onQueryType(CQEServices.QueryType type) {
      next.onQueryType(type);
   }
}
