package feature.performance.portfolio.trades;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Order;
import jclient.OrderRow;

/**
 * The rows of the trades table with the order each one shows. Complete orders that the order
 * model reports as removed lose their row through the removal observer.
 */
class RowsAndOrders {
  private final Map<Order, OrderRow> rowsByOrder = new HashMap<>();
  private final List<OrderRow> rows = new ArrayList<>();
  private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
  private final Observer removalObserver = new OrderRemovalObserver(this);

  /** The row of the order, created and added the first time the order is seen. */
  synchronized OrderRow addOrder(Order order) {
    OrderRow row = rowsByOrder.get(order);
    if (row == null) {
      row = new OrderRow(order);
      rowsByOrder.put(order, row);
      rows.add(row);
      fireChanged();
    }
    return row;
  }

  /** Takes the row out of the table. */
  synchronized void removeRow(OrderRow row) {
    if (rows.remove(row)) {
      rowsByOrder.values().remove(row);
      fireChanged();
    }
  }

  /** The rows in the order they were added. */
  synchronized List<OrderRow> getRows() {
    return Collections.unmodifiableList(new ArrayList<>(rows));
  }

  /** The observer to register with the order model, so removed orders drop their row. */
  Observer getRemovalObserver() {
    return removalObserver;
  }

  /** Registers a listener told each time a row is added or removed. */
  void addChangeListener(Runnable listener) {
    changeListeners.add(listener);
  }

  void removeChangeListener(Runnable listener) {
    changeListeners.remove(listener);
  }

  private void fireChanged() {
    for (Runnable listener : changeListeners) {
      listener.run();
    }
  }

  /** The live map of rows by order. */
  static Map<Order, OrderRow> getRowsByOrder(RowsAndOrders owner) {
    return owner.rowsByOrder;
  }
}
