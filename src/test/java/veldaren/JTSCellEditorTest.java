package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** A table cell edited in a combo: the combo starts with the cell's text and its text is stored, unless the edit is cancelled. */
class JTSCellEditorTest {

    private final DefaultTableModel model = new DefaultTableModel(new Object[][] {{"100"}, {null}}, new Object[] {"Size"});
    private final JTable table = new JTable(model);
    private final JTSCombo<String> combo = new JTSCombo<>(8);

    {
        table.setDefaultEditor(Object.class, new JTSCellEditor(combo));
    }

    @Test
    void theTypedTextIsStoredWhenTheEditStopsAndDroppedWhenCancelled() {
        assertTrue(table.editCellAt(0, 0));
        assertSame(combo, table.getEditorComponent());
        assertEquals("100", combo.getText());
        combo.setText("250");
        table.getCellEditor().stopCellEditing();
        assertEquals("250", model.getValueAt(0, 0));

        assertTrue(table.editCellAt(1, 0));
        assertEquals("", combo.getText()); // an empty cell starts empty
        combo.setText("75");
        table.getCellEditor().cancelCellEditing();
        assertEquals(null, model.getValueAt(1, 0));
    }
}
