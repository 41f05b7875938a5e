/*
 * Lends one shared EditableCombo as a cell editor, loads it with the column's editor value for the
 * edited row on each call, and leaves validation to the combo.
 */
package jcolumn;

import javax.swing.JComponent;
import javax.swing.JTextField;

import jclient.TableRow;

import jtable.basic.CellEditor;

import veldaren.EditableCombo;

public class ColumnEditor implements CellEditor {
    private final Column column;
    private final EditableCombo comboBox;
    
    public ColumnEditor(Column column, EditableCombo comboBox) {
        this.column = column;
        this.comboBox = comboBox;
    }
    
    @Override
    public JComponent getEditorComponent(Object object) {
        boolean debugMode = Column.isDebugMode();
        // Items are reset on every call because the same combo serves each edit. The object must
        // be a TableRow, and outside debug mode a non-null value must be a String.
        comboBox.resetItems();
        Object text = column.getEditorValue((TableRow) object);
        if (!debugMode) {
            if (text != null)
                ((JTextField) comboBox.getEditor().getEditorComponent()).setText
                    ((String) text);
            comboBox.setSelectedItem(text);
        }
        return comboBox;
    }
    
    @Override
    public boolean isValueValid() {
        return comboBox.isValueValid();
    }
}
