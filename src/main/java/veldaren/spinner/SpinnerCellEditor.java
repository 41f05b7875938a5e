/*
 * Table cell editor built on a ColumnEditor2. Before each edit it styles the editor for the
 * contract of the table's order row and matches the table's font. When editing ends, a text value
 * is returned as a Double where it parses.
 */
package veldaren.spinner;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.ColumnEditor2;

import veldaren.table.sparse.SparseDataModel;
import veldaren.table.sparse.SparseTable;

import jutils.StringUtils;

public class SpinnerCellEditor extends DefaultCellEditor {
  private ColumnEditor2 wrappedEditor;
  
  public SpinnerCellEditor(final ColumnEditor2 columnEditor2) {
    // The base class is built on the inner editor. editorComponent is then replaced with the
    // wrapper, so the table shows the whole ColumnEditor2.
    super(columnEditor2.getEditor());
    this.editorComponent = columnEditor2;
    this.wrappedEditor = columnEditor2;
  }
  
  @Override
  public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
    if (table instanceof SparseTable) {
      final SparseDataModel model = ((SparseTable) table).getSparseModel();
      final OrderRow orderRow = model.getOrderRow();
      final Contract2 contract;
      if (orderRow == null) {
        // With no order row, the style is built for Contract2.priceKey.
        contract = Contract2.priceKey;
      } else {
        contract = model.getOrderRow().getContract();
      }
      this.wrappedEditor.applyStyle(this.wrappedEditor.createStyle(contract));
    }
    // The font is set only when it differs, which avoids needless font updates on every edit.
    if (!StringUtils.safeEquals(this.wrappedEditor.getFont(), table.getFont())) {
      this.wrappedEditor.setFont(table.getFont());
    }
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }
  
  @Override
  public Object getCellEditorValue() {
    final Object cellEditorValue = super.getCellEditorValue();
    if (cellEditorValue instanceof String) {
      try {
        // For example, "12.5" becomes 12.5, while text such as "abc" is returned unchanged as a
        // String.
        return Double.parseDouble((String) cellEditorValue);
      }
      catch (Exception ex) {
        return cellEditorValue;
      }
    }
    return cellEditorValue;
  }
}
