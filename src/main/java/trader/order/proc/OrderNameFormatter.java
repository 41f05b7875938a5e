/*
 * A label provider that labels an order by its displayName().
 */
package trader.order.proc;

import jclient.Order;

import jutils.LabelProvider;

class OrderNameFormatter implements LabelProvider<Order> {
   final OrderTransmitter owner;

   OrderNameFormatter(OrderTransmitter owner) {
      this.owner = owner;
   }

   @Override
   public String label(Order o) {
      return o.displayName();
   }
}
