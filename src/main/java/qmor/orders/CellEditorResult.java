package qmor.orders;

import java.awt.Component;

import javax.swing.table.TableCellEditor;

/**
 * The editor a column prepared for a cell, with the component it returned for the cell's value.
 */
public class CellEditorResult {
    private final TableCellEditor editor;
    private final Component component;

    public CellEditorResult(TableCellEditor editor, Component component) {
        this.editor = editor;
        this.component = component;
    }

    public TableCellEditor getEditor() {
        return editor;
    }

    /** The editing component, or null when the editor gave none. */
    public Component getComponent() {
        return component;
    }
}
