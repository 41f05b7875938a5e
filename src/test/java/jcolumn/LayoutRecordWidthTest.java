/*
 * Tests Layout.recordWidth, which stores a width the user dragged in a JTable on the layout column
 * at that view index. The view index is turned into the model index, so a moved column still gets
 * its own width. The layout's modified flag is set only when the width actually changes. Each test
 * clears the flag first, so the assertion sees only what recordWidth did.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Widths the user drags in a table, as the layout keeps them. */
class LayoutRecordWidthTest {

    @Test
    void widthAtAViewIndexGoesToTheModelColumnAndMarksTheLayoutChanged() {
        Layout layout = new Layout("Widths");
        DummyColumn first = new DummyColumn(501, 50, ColumnSpec.SEPARATOR);
        DummyColumn second = new DummyColumn(502, 60, ColumnSpec.SEPARATOR);
        layout.getColumns().add(first);
        layout.getColumns().add(second);
        layout.state().setModified(false);

        JTable table = new JTable(1, 2);
        // The user moved the second column to the front: view 0 shows model column 1.
        table.moveColumn(1, 0);

        // View index 0 now maps to model column 1, so second goes from 60 to 140 while first stays
        // at 50.
        layout.recordWidth(table, 0, 140);

        assertEquals(140, second.getWidth());
        assertEquals(50, first.getWidth());
        assertTrue(layout.state().isModified());
    }

    @Test
    void unchangedWidthLeavesTheLayoutAsSaved() {
        Layout layout = new Layout("Widths");
        DummyColumn only = new DummyColumn(503, 70, ColumnSpec.SEPARATOR);
        layout.getColumns().add(only);
        layout.state().setModified(false);

        // The width is the 70 the column already has, so nothing changes and the layout stays
        // unmodified.
        layout.recordWidth(new JTable(1, 1), 0, 70);

        assertEquals(70, only.getWidth());
        assertFalse(layout.state().isModified());
    }
}
