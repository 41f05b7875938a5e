package feature.performance.portfolio.trades;

import jclient.Order;
import jclient.OrderRow;

/**
 * Takes the row of a removed order out of the trades table, on the event thread.
 */
class OrderRemovalTask implements Runnable {
  final OrderRemovalObserver observer;
  final Order order;
  final OrderRow row;

  OrderRemovalTask(OrderRemovalObserver observer, Order order, OrderRow row) {
    this.observer = observer;
    this.order = order;
    this.row = row;
  }

  @Override
  public void run() {
    observer.owner.removeRow(row);
  }
}
