/*
 * Checks TextAreaCellEditor, the table editor for a row's note, through a small table model that
 * hands OrderRows to it. Opening the editor on a row loads that row's note into the text area, cut
 * to the 15000-character limit, or an empty text for a null note. After that, the document refuses
 * any insert or replacement that would leave it longer than the limit, keeping the old text whole.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

import jclient.OrderRow;
import jtable.row.RowTableModel;

/** The note editor of a table cell: it opens with the row's note and holds at most 15000 characters. */
class TextAreaCellEditorTest {

    /**
     * The editor's character limit; both tests build texts just below, at and just past it.
     */
    private static final int LIMIT = 15000;

    /** A one-column table of note rows, the way the blotter hands its rows to the editor. */
    private static final class NoteRows extends AbstractTableModel implements RowTableModel {
        private final OrderRow[] rows;

        NoteRows(OrderRow... rows) {
            this.rows = rows;
        }

        @Override public int getRowCount() { return rows.length; }
        @Override public int getColumnCount() { return 1; }
        @Override public Object getValueAt(int row, int column) { return rows[row]; }
        /**
         * Each lookup returns the OrderRow at that index, so every cell value of the single column
         * is the row itself.
         */
        @Override public OrderRow getRow(int row) { return rows[row]; }
        @Override public OrderRow getRowAt(int row, int column) { return rows[row]; }
        @Override public int findRowIndex(String key) { return -1; }
    }

    private static OrderRow noted(String note) {
        OrderRow row = new OrderRow();
        row.setNote(note);
        return row;
    }

    @Test
    void editorOpensWithTheNoteCutToTheLimit() {
        OrderRow longNote = noted("x".repeat(LIMIT + 20));
        OrderRow shortNote = noted("buy\nmore");
        OrderRow noNote = noted(null);
        JTable table = new JTable(new NoteRows(longNote, shortNote, noNote));
        TextAreaCellEditor editor = new TextAreaCellEditor();

        // The editor's component is its scroll pane, which wraps the text area.
        assertSame(editor.scrollPane, editor.getTableCellEditorComponent(table, longNote, true, 0, 0));
        // A note of 15020 characters opens cut to 15000.
        assertEquals(LIMIT, ((String) editor.getCellEditorValue()).length());
        editor.getTableCellEditorComponent(table, shortNote, true, 1, 0);
        assertEquals("buy\nmore", editor.getCellEditorValue());
        editor.getTableCellEditorComponent(table, noNote, true, 2, 0);
        assertEquals("", editor.getCellEditorValue());
    }

    @Test
    void typingOrReplacingPastTheLimitIsRefused() throws Exception {
        TextAreaCellEditor editor = new TextAreaCellEditor();
        Document text = editor.textArea.getDocument();
        // Fill to 14997 characters; typing "bc" brings the text to 14999, and inserting "c" brings
        // it to exactly 15000.
        text.insertString(0, "a".repeat(LIMIT - 3), null);
        editor.textArea.replaceSelection("bc"); // typed
        text.insertString(0, "c", null); // inserted: up to the limit
        assertEquals(LIMIT, text.getLength());
        text.insertString(0, "d", null); // one past
        assertEquals(LIMIT, text.getLength());
        assertFalse(editor.textArea.getText().contains("d"));

        editor.textArea.select(0, 2); // replace 2 by 2: still at the limit
        editor.textArea.replaceSelection("ef");
        assertTrue(editor.textArea.getText().startsWith("ef"));
        editor.textArea.select(0, 2); // replace 2 by 3: one past
        editor.textArea.replaceSelection("ghi");
        // Replacing two characters by three would reach 15001, so the whole replacement is refused
        // and the earlier "ef" stays.
        assertTrue(editor.textArea.getText().startsWith("ef"));
        assertEquals(LIMIT, text.getLength());
    }
}
