package trader.common.order;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Listener of an order table's model: when rows go away or the whole table changes, an edit under
 * way in the table is cancelled, since the row it was made on may no longer be there.
 */
class Checks implements TableModelListener {
  private final OrderTable table;

  Checks(OrderTable table) {
    this.table = table;
  }

  @Override
  public void tableChanged(TableModelEvent e) {
    if (!table.isEditing()) {
      return;
    }
    boolean rowsGone = e.getType() == TableModelEvent.DELETE
        || e.getFirstRow() == TableModelEvent.HEADER_ROW
        || e.getLastRow() == Integer.MAX_VALUE;
    if (rowsGone) {
      SwingUtilities.invokeLater(OrderTable.cancelEditTask(table));
    }
  }
}
