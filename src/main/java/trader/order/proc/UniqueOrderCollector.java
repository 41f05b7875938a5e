/*
 * Sink that adds an order to the shared raw list only if List.contains finds no equal order there,
 * giving a duplicate-free list in arrival order.
 */
package trader.order.proc;

import java.util.List;

import jclient.Order;

import jutils.Sink;
import jutils.StringUtils;

class UniqueOrderCollector implements Sink<Order> {

  final List list;
  final OrderTransmitter owner;

  UniqueOrderCollector(OrderTransmitter owner, List list) {
    this.owner = owner;
    this.list = list;
  }

  @Override
  public void accept(Order s) {
    StringUtils[] obj = PromoAction.state();
    // Each call scans the list, so cost grows with the number of orders collected.
    boolean contains = list.contains(s);
    if (obj == null)
      if (!contains) {
        list.add(s);
      }
  }

}
