package feature.blotter;

import feature.selector.menu.ConfirmListener;

import jclient.Order;

/**
 * A pending reject of a ticket: the blotter manager deciding how it is shown, the order and the
 * listener told whether the reject goes ahead.
 */
class RejectRequest {
   final BlotterManager manager;
   final Order order;
   final ConfirmListener callback;

   RejectRequest(BlotterManager manager, Order order, ConfirmListener callback) {
      this.manager = manager;
      this.order = order;
      this.callback = callback;
   }
}
