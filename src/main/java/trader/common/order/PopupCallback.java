package trader.common.order;

import java.util.ArrayList;
import java.util.List;

import jclient.Order;
import jclient.OrderRow;
import jclient.TableOwner;

/**
 * Owner of an order table for its order popup menu: gives the menu the table, its model and the
 * orders of the selected rows.
 */
class PopupCallback implements TableOwner {
  private final OrderTable table;
  private final DestinationTreeModel model;

  PopupCallback(OrderTable table, DestinationTreeModel model) {
    this.table = table;
    this.model = model;
  }

  OrderTable getTable() {
    return table;
  }

  DestinationTreeModel getModel() {
    return model;
  }

  /** The orders of the selected rows, in row order; rows without an order are skipped. */
  List<Order> getSelectedOrders() {
    List<Order> orders = new ArrayList<>();
    for (OrderRow row : table.getSelectedRowObjects()) {
      if (row != null && row.getOrder() != null) {
        orders.add(row.getOrder());
      }
    }
    return orders;
  }
}
