package jcolumn;

import java.awt.Component;

import javax.swing.table.TableCellEditor;

import jtable.basic.MiscCellEditor;

import trader.common.ui.EditorController;

/**
 * The editor controller of a clearing account column, installed on the column when it is set up:
 * it redraws the column's editor when the cell shows a new value (the account and so its clearing
 * accounts may have changed) and ends the edit once the value is written.
 */
class ClearingAccountEditorController implements Runnable, EditorController {

    final ClearingAccountColumn column;

    ClearingAccountEditorController(ClearingAccountColumn column) {
        this.column = column;
    }

    /** Installs this controller as the column's editor controller. */
    @Override
    public void run() {
        ClearingAccountColumn.assignEditor(column, this);
    }

    @Override
    public void refresh() {
        Component component = editorComponent();
        if (component != null) {
            component.revalidate();
            component.repaint();
        }
    }

    @Override
    public void commitChanges() {
        TableCellEditor editor = column.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }
    }

    /** The component the column's cell editor edits with; null when it has none yet. */
    private Component editorComponent() {
        TableCellEditor editor = column.getCellEditor();
        return editor instanceof MiscCellEditor ? ((MiscCellEditor) editor).getComponent() : null;
    }
}
