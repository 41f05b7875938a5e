package jcolumn;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of the underlying column's editor: Enter with Ctrl enters the symbol as typed, without
 * asking for a product, and Escape leaves the cell without a change.
 */
class ColumnExitHandler extends KeyAdapter {
    private final EditableUnderlyingColumn column;

    ColumnExitHandler(EditableUnderlyingColumn column) {
        this.column = column;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            EditableUnderlyingColumn.setNonSpecifiedSymbolMode(column, e.isControlDown());
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE && column.cellEditor != null) {
            EditableUnderlyingColumn.setPendingTextEdit(column, false);
            column.cellEditor.cancelCellEditing();
            e.consume();
        }
    }
}
