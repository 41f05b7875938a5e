package jcolumn;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Commits the underlying column's editor when it loses focus for good. A symbol committed this
 * way is submitted later, once the focus change has settled.
 */
class ColumnEnterHandler extends FocusAdapter {
    private final EditableUnderlyingColumn column;

    ColumnEnterHandler(EditableUnderlyingColumn column) {
        this.column = column;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (e.isTemporary() || column.cellEditor == null) {
            return;
        }
        Object source = e.getSource();
        boolean hasText = source instanceof JTextField && !((JTextField) source).getText().trim().isEmpty();
        EditableUnderlyingColumn.setPendingTextEdit(column, hasText);
        if (!column.cellEditor.stopCellEditing()) {
            column.cellEditor.cancelCellEditing();
        }
    }
}
