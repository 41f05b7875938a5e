/*
 * Tests JtsEditableTable over a three-row, two-column string model in which only the second column
 * is editable. While the row selection is still adjusting, an open edit stays open. Once the
 * selection settles on a different row, the edit is committed to the model, and selecting the
 * edited row again keeps editing. It also checks the accessible context: a cell child reads as its
 * value with column name and row label, and an index past the last cell gives null.
 */
package trader.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import org.junit.jupiter.api.Test;
import trader.common.tag.Tags;

/**
 * The editable table ends an edit when another row is selected, once the selection settles; a
 * screen reader reads its cells with their column and row.
 */
class JtsEditableTableTest {

    /**
     * Six cells in all, so accessible child indices run from 0 to 5; counted row by row, index 3
     * is row 1, column 1, the value "2".
     */
    private final String[][] cells = { { "a", "1" }, { "b", "2" }, { "c", "3" } };
    /**
     * Edits are written straight into cells, so a commit shows up there; the cast on null selects
     * the constructor that takes a ColumnLayout2.
     */
    private final JtsEditableTable<String[]> table = new JtsEditableTable<>(new CellContext<String[]>((ColumnLayout2) null) {
        @Override public int getRowCount() { return cells.length; }
        @Override public int getColumnCount() { return 2; }
        @Override public Object getValueAt(int row, int column) { return cells[row][column]; }
        @Override public boolean isCellEditable(int row, int column) { return column == 1; }
        @Override public void setValueAt(Object value, int row, int column) { cells[row][column] = (String) value; }
    }, null);

    @Test
    void selectingAnotherRowCommitsTheEditOnceTheSelectionSettles() {
        table.setRowSelectionInterval(0, 0);
        assertTrue(table.editCellAt(0, 1));
        ((JTextField) table.getEditorComponent()).setText("9");
        // Marking the selection as adjusting before moving it mimics a drag still in progress.
        table.getSelectionModel().setValueIsAdjusting(true);
        table.setRowSelectionInterval(2, 2);
        assertTrue(table.isEditing(), "a selection still being dragged keeps the edit");
        // Ending the adjustment settles the selection on row 2, so the table stops editing and
        // stores "9" in row 0.
        table.getSelectionModel().setValueIsAdjusting(false);
        assertFalse(table.isEditing());
        assertEquals("9", cells[0][1]);

        assertTrue(table.editCellAt(2, 1));
        table.setRowSelectionInterval(2, 2);
        assertTrue(table.isEditing(), "the edited row staying selected keeps the edit");
    }

    @Test
    void aScreenReaderReadsACellWithItsColumnAndRow() {
        AccessibleEditableTable context = assertInstanceOf(AccessibleEditableTable.class, table.getAccessibleContext());
        AccessibleTableRowCell cell = assertInstanceOf(AccessibleTableRowCell.class, context.getAccessibleChild(3));
        // Expected reading: the value, then the COLUMN tag text with the column name, then the ROW
        // tag text with an empty row label, each part followed by ", ".
        assertEquals("2, " + Tags.COLUMN.text() + " " + table.getColumnName(1) + ", " + Tags.ROW.text() + " , ",
                cell.getCellValue());
        // Index 6 is one past the six cells.
        assertEquals(null, context.getAccessibleChild(6), "past the last cell");
    }
}
