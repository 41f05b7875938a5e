package trader.order.proc;

import java.util.List;
import java.util.function.Consumer;

import jclient.Order;

/**
 * Collects the linked and OCO partner orders of an order into a list, each once, so the
 * transmitter can check them one by one.
 */
class SeriesEntry implements Consumer<Order> {
   private final OrderTransmitter owner;
   private final List<Order> orders;

   SeriesEntry(OrderTransmitter owner, List<Order> orders) {
      this.owner = owner;
      this.orders = orders;
   }

   @Override
   public void accept(Order order) {
      if (order != null && !orders.contains(order)) {
         orders.add(order);
      }
   }

   OrderTransmitter owner() {
      return owner;
   }

   List<Order> orders() {
      return orders;
   }
}
