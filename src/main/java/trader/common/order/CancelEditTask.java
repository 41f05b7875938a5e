package trader.common.order;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cancels the edit under way in an order table, dropping the value typed so far.
 */
class CancelEditTask implements Runnable {
  private final JTable table;

  CancelEditTask(JTable table) {
    this.table = table;
  }

  @Override
  public void run() {
    TableCellEditor editor = table.getCellEditor();
    if (table.isEditing() && editor != null) {
      editor.cancelCellEditing();
    }
  }
}
