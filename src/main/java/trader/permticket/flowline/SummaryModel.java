package trader.permticket.flowline;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableCellEditor;

import feature.font.FontType;

import jclient.OrderRow;

import jcolumn.Column;

import trader.permticket.OrderEntryMode;

import veldaren.table.sparse.SparseEditorModel;

/**
 * Editor model of the flow line order table: editors show the font of the table's font type, and
 * the mode tells which editors start.
 */
class SummaryModel implements SparseEditorModel {

  private final FontType fontType;
  private OrderEntryMode mode;

  SummaryModel(OrderEntryMode mode, FontType fontType) {
    this.mode = mode;
    this.fontType = fontType;
  }

  public OrderEntryMode getMode() {
    return mode;
  }

  public void setMode(OrderEntryMode mode) {
    this.mode = mode;
  }

  public FontType getFontType() {
    return fontType;
  }

  @Override
  public TableCellEditor editorFor(Column column, OrderRow row, TableCellEditor columnEditor) {
    if (columnEditor instanceof DefaultCellEditor) {
      Component component = ((DefaultCellEditor) columnEditor).getComponent();
      if (fontType != null) {
        component.setFont(fontType.font());
      }
    }
    return columnEditor;
  }
}
