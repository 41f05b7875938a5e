package veldaren;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * A table cell editor that edits the cell's text in a {@link JTSCombo}, so the combo's hot list
 * and popups are available while editing.
 */
public class JTSCellEditor extends DefaultCellEditor {

    private final JTSCombo combo;

    public JTSCellEditor(JTSCombo combo) {
        super(combo);
        this.combo = combo;
        setClickCountToStart(combo.openOnSingleClick() ? 1 : 2);
    }

    /** The combo the cell is edited in. */
    public JTSCombo jtsCombo() {
        return combo;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        combo.value(value == null ? "" : value.toString());
        return combo;
    }

    @Override
    public Object getCellEditorValue() {
        return combo.getText();
    }

    @Override
    public boolean stopCellEditing() {
        combo.closeAllPopups();
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        combo.closeAllPopups();
        super.cancelCellEditing();
    }
}
