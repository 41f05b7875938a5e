package trader.permticket.flowline;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jclient.Order;

import jcolumn.Column;
import jcolumn.Layout;

import trader.permticket.OrderEntryMode;

import veldaren.table.sparse.OrderSparseTable;
import veldaren.table.sparse.SparseDataModel;

/** Fits the columns of a flow line table to the widths its layout gives them. */
final class ClearingHandler {

  private ClearingHandler() {
  }

  /**
   * Gives each table column that shows a column of the layout the layout column's width. In modes
   * without an inline contract editor the table is not editable by click.
   */
  static void applyColumns(OrderSparseTable table, OrderEntryMode mode, Layout layout, Order order) {
    if (table == null || layout == null) {
      return;
    }
    SparseDataModel model = table.getDataModel();
    TableColumnModel columns = table.getColumnModel();
    for (int i = 0; i < columns.getColumnCount() && i < model.getColumnCount(); i++) {
      Column column = model.getColumnAt(0, i);
      if (column == null || layout.getColumns() == null || !layout.getColumns().contains(column)) {
        continue;
      }
      int width = column.getWidth();
      if (width > 0) {
        TableColumn tableColumn = columns.getColumn(i);
        tableColumn.setPreferredWidth(width);
      }
    }
    if (mode != null && order != null) {
      table.setEditOnClick(mode.hasInlineContractEditor() || !order.isEmpty());
    }
  }
}
