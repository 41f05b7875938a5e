/*
 * Edits one cell of an order details table with either the editor that the row's column supplies
 * or a plain text field. The value, editability, stop and cancel calls all go to whichever of the
 * two was picked. That choice is made in getTableCellEditorComponent and kept in delegate, so the
 * other methods only speak for the edit that call last started.
 */
package qmor.orders;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import jcolumn.Column;

/**
 * Edits a field cell of an order details table with the editor of the column the row shows; a
 * column without an editor of its own is edited as text.
 */
class RowCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final OrderTableContext context;
    private final JTextField textField = new JTextField();
    private TableCellEditor delegate;

    RowCellEditor(OrderTableContext context) {
        this.context = context;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Only a model that maps rows to columns can supply a column editor; any other model, or a
        // row without a column, falls back to text.
        Column c = table.getModel() instanceof EventTypeMapping ? ((EventTypeMapping) table.getModel()).getColumnAt(row) : null;
        // Without a render context the cell is edited as text even if its column has an editor;
        // with one, the column is asked for the context's current row.
        delegate = c == null || context.getRenderContext() == null ? null : c.getCellEditorFor(context.getRenderContext(), context.getRow());
        if (delegate != null) {
            return delegate.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
        textField.setText(value == null ? "" : value.toString());
        return textField;
    }

    @Override
    public Object getCellEditorValue() {
        return delegate != null ? delegate.getCellEditorValue() : textField.getText();
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        return delegate == null || delegate.isCellEditable(e);
    }

    @Override
    public boolean stopCellEditing() {
        // When the delegate refuses to stop, the edit stays open and no stop event reaches the
        // table.
        if (delegate != null && !delegate.stopCellEditing()) {
            return false;
        }
        fireEditingStopped();
        return true;
    }

    @Override
    public void cancelCellEditing() {
        if (delegate != null) {
            delegate.cancelCellEditing();
        }
        fireEditingCanceled();
    }
}
