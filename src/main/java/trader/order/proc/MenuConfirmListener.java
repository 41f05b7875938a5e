/*
 * Handles the answer to a confirmation menu for an order. OK continues the transmission through
 * OrderTransmitter.transmitAfterConfirm, while Cancel skips transmission and reports the query
 * type captured at construction to the next callback.
 */
package trader.order.proc;

import feature.clientqueryengine.CQEServices;
import feature.selector.menu.ConfirmListener;

import jclient.Order;

class MenuConfirmListener implements ConfirmListener {
   final OrderContext context;
   final Order order;
   final PercentLookupImpl next;
   final CQEServices.QueryType queryType;
   final OrderTransmitter owner;

   MenuConfirmListener(OrderTransmitter owner, final OrderContext context, final Order order, final PercentLookupImpl next, final CQEServices.QueryType queryType) {
      this.owner = owner;
      this.context = context;
      this.order = order;
      this.next = next;
      this.queryType = queryType;
   }

   @Override
   public void onOK() {
      OrderTransmitter.transmitAfterConfirm(this.owner, this.context, this.order, this.next);
   }

   @Override
   public void onCancel() {
      // A cancel reports the stored query type rather than advancing, so the caller learns which
      // query was declined.
      this.next.onQueryType(this.queryType);
   }
}
