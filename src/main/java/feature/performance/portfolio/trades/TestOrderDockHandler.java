package feature.performance.portfolio.trades;

import jclient.DockHandlers;
import jclient.Order;

/** The handler of a test order's side car dock: the ticket docked there edits the test order. */
class TestOrderDockHandler implements DockHandlers.Handler {
  private final Order order;

  TestOrderDockHandler(Order order) {
    this.order = order;
  }

  @Override
  public Order getOrder() {
    return order;
  }
}
