package trader.common.order;

import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * Observer of an order table's layout: when the layout changes, the table takes up its columns,
 * resize mode and grid color again, on the event thread.
 */
class PortfolioObserver implements Observer {
  private final OrderTable table;

  PortfolioObserver(OrderTable table) {
    this.table = table;
  }

  @Override
  public void update(Observable layout, Object change) {
    if (SwingUtilities.isEventDispatchThread()) {
      OrderTable.layoutChanged(table);
    } else {
      SwingUtilities.invokeLater(() -> OrderTable.layoutChanged(table));
    }
  }
}
