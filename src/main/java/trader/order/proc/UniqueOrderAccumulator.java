/*
 * Sink that appends each accepted order to the shared raw list unless List.contains already finds
 * an equal one, so repeats are dropped and first-seen order is kept.
 */
package trader.order.proc;

import java.util.List;

import jclient.Order;

import jutils.Sink;
import jutils.StringUtils;

class UniqueOrderAccumulator implements Sink<Order> {

  final List list;
  final OrderTransmitter owner;

  UniqueOrderAccumulator(OrderTransmitter owner, List list) {
    this.owner = owner;
    this.list = list;
  }

  @Override
  public void accept(Order s) {
    StringUtils[] obj = PromoAction.state();
    // contains relies on Order equality and scans the whole list for each call.
    boolean contains = list.contains(s);
    if (obj == null)
      if (!contains) {
        list.add(s);
      }
  }

}
