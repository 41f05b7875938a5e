package trader.permticket.flowline;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableCellEditor;

import feature.font.FontType;

import jclient.OrderRow;

import jcolumn.Column;

import trader.permticket.OrderEntryMode;

/** Editor model of the allocation table: like the order table's, and editors start on one click. */
class MouseHandler extends SummaryModel {

  MouseHandler(OrderEntryMode mode, FontType fontType) {
    super(mode, fontType);
  }

  @Override
  public TableCellEditor editorFor(Column column, OrderRow row, TableCellEditor columnEditor) {
    TableCellEditor editor = super.editorFor(column, row, columnEditor);
    if (editor instanceof DefaultCellEditor) {
      ((DefaultCellEditor) editor).setClickCountToStart(1);
    }
    return editor;
  }
}
