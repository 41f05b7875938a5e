package feature.performance.portfolio.trades;

import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import jclient.Order;
import jclient.OrderRow;

import twslaunch.trader.common.Disposable;

/**
 * Table of the test trades of the performance window: one row per order added, until the order
 * model reports the order removed.
 */
public class TestTradesTable extends JTable implements Disposable {

  private static final long serialVersionUID = 1L;

  // Non-null in normal running, so the trades classes keep their normal branch.
  private static volatile int[] stateGuard = new int[0];

  private final RowsAndOrders rowsAndOrders = new RowsAndOrders();
  private final TradesModel tradesModel = new TradesModel();
  private final Runnable changeListener = this::onRowsChanged;

  public TestTradesTable() {
    setModel(tradesModel);
    setFillsViewportHeight(true);
    rowsAndOrders.addChangeListener(changeListener);
  }

  /** The state flags the trades classes read. */
  static int[] getStateGuard() {
    return stateGuard;
  }

  /** Shows the order in the table; an order already shown keeps its row. */
  public OrderRow addOrder(Order order) {
    return rowsAndOrders.addOrder(order);
  }

  /** The row of each order shown, in the order they were added. */
  public List<OrderRow> getRows() {
    return rowsAndOrders.getRows();
  }

  /** The observer to register with the order model so removed orders leave the table. */
  public java.util.Observer getRemovalObserver() {
    return rowsAndOrders.getRemovalObserver();
  }

  private void onRowsChanged() {
    if (SwingUtilities.isEventDispatchThread()) {
      tradesModel.fireTableDataChanged();
    } else {
      SwingUtilities.invokeLater(tradesModel::fireTableDataChanged);
    }
  }

  @Override
  public void destroy() {
    rowsAndOrders.removeChangeListener(changeListener);
  }

  /** One column with the description of each row's order. */
  private final class TradesModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    @Override
    public int getRowCount() {
      return rowsAndOrders.getRows().size();
    }

    @Override
    public int getColumnCount() {
      return 1;
    }

    @Override
    public String getColumnName(int column) {
      return "Order";
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      List<OrderRow> rows = rowsAndOrders.getRows();
      if (rowIndex < 0 || rowIndex >= rows.size()) {
        return null;
      }
      Order order = rows.get(rowIndex).getOrder();
      return Order.isEmpty(order) ? "" : order.describe();
    }
  }
}
