/*
 * Covers NoteColumn. The cell shows the note's first line, with "..." when more lines follow, and
 * the tooltip joins every line with <br> inside an html wrapper. An empty note gives null for
 * both. Only a ChangeableRow with a contract is editable, and onSetValue stores the text with its
 * newlines.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ChangeableRow;
import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The notes column: a note's first line in the cell, all of it in the tooltip, edited on rows with a contract. */
class NoteColumnTest {

    private static OrderRow noted(String note) {
        OrderRow row = new OrderRow();
        row.setNote(note);
        return row;
    }

    @Test
    void cellShowsTheFirstLineAndTheTooltipEveryLine() {
        NoteColumn column = new NoteColumn();
        // "buy\nmore" becomes "buy..."; a single line is shown whole, spaces included.
        assertEquals("buy...", column.extractValue(noted("buy\nmore")));
        assertEquals("buy more", column.extractValue(noted("buy more")));
        assertEquals("<html>buy<br>more<br>soon</html>", column.getToolTipText(null, noted("buy\nmore\nsoon"), null));
    }

    @Test
    void anEmptyNoteShowsNothing() {
        NoteColumn column = new NoteColumn();
        assertNull(column.extractValue(noted("")));
        assertNull(column.getToolTipText(null, noted(""), null));
    }

    @Test
    void anEditSetsTheNoteOfARowWithAContract() {
        NoteColumn column = new NoteColumn();
        ChangeableRow row = new ChangeableRow(new Object());
        assertFalse(column.isEditable(null, row)); // no contract yet
        row.setContract(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        assertTrue(column.isEditable(null, row));
        // Even with no contract check involved, a plain OrderRow is refused because it is not a
        // ChangeableRow.
        assertFalse(column.isEditable(null, new OrderRow())); // not a changeable row
        // The text is stored as given; the cell then derives "watch..." from it.
        column.onSetValue(null, row, "watch\nearnings");
        assertEquals("watch\nearnings", row.getNote());
        assertEquals("watch...", column.extractValue(row));
    }
}
