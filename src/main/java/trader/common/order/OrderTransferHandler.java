package trader.common.order;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;

import jclient.OrderRow;

import trader.common.data.ContractTransferable;
import trader.common.data.RowTransferHandler;
import trader.common.data.table.DataTable;

/**
 * Drag support of an order table: the selected order rows are dragged as rows; drops are taken
 * as the base handler takes them.
 */
class OrderTransferHandler extends RowTransferHandler {
  private final DataTable table;

  OrderTransferHandler(DataTable table) {
    this.table = table;
  }

  @Override
  protected Transferable createTransferable(JComponent c) {
    OrderRow[] rows = table.getSelectedDataRows();
    if (rows.length == 0) {
      return null;
    }
    return new ContractTransferable(rows, getContext(table.dataTableModel()));
  }
}
