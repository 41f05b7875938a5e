package jcolumn;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Starts each edit of the underlying column afresh: on focus the editor's text is selected and
 * the flags of an earlier edit are dropped.
 */
class FocusEditListener extends FocusAdapter {
    private final EditableUnderlyingColumn column;
    private final JTextField field;

    FocusEditListener(EditableUnderlyingColumn column, JTextField field) {
        this.column = column;
        this.field = field;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (e.isTemporary()) {
            return;
        }
        EditableUnderlyingColumn.setPendingTextEdit(column, false);
        EditableUnderlyingColumn.setNonSpecifiedSymbolMode(column, false);
        field.selectAll();
    }
}
