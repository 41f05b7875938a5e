package feature.blotter;

import jclient.Order;

/**
 * A pending route of a ticket: the blotter manager doing it, the order and the callback told of
 * the result.
 */
class RouteRequest {
   final BlotterManager manager;
   final Order order;
   final Object callback;

   RouteRequest(BlotterManager manager, Order order, Object callback) {
      this.manager = manager;
      this.order = order;
      this.callback = callback;
   }
}
