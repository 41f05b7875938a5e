package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The execution table's columns: finding them by id and name, the enabled ones, and moving one a step. */
class ExecTableColumnsTest {

    /** Columns A (1), x (2, switched off) and B (3); A and B shown. */
    private static ExecTableColumnCollection columns() {
        ExecTableColumnCollection c = new ExecTableColumnCollection();
        c.initColumns();
        c.setAllColumns(List.of(new ColumnInfo("A", "A-en", 1, 0, true, 50, true), new ColumnInfo("x", "x-en", 2, 0, false, 50, false),
                new ColumnInfo("B", "B-en", 3, 0, true, 50, true)));
        c.applyIndexReplacements(List.of(3, 9, 1));
        return c;
    }

    private static List<String> order(ExecTableColumnCollection c) {
        List<String> names = new ArrayList<>();
        for (ColumnInfo info : c.getAllColumns()) {
            names.add(info.getName());
        }
        return names;
    }

    @Test
    void columnsAreFoundByIdAndNameAndAnUnknownIdIsNone() {
        ExecTableColumnCollection c = columns();
        assertEquals("B", c.getAllColumnName(3));
        assertEquals("B-en", c.getAllColumnTitle(3));
        assertEquals("None", c.getAllColumnName(-1));
        assertEquals("None", c.getAllColumnName(42));
        assertEquals(3, c.indexOfAllColumn("B")); // the id of the column so named
        assertEquals(-1, c.indexOfAllColumn(""));
        assertEquals(List.of(3, 1), c.getShownColumnIds()); // unknown id 9 skipped
        assertEquals(1, c.indexOfShownColumn("A"));
        assertEquals("A", c.getColumnText(1));
        assertEquals("", c.getColumnText(2));
        assertNull(c.getShownColumnAt(2)); // past the end: none
        ExecTableColumnCollection copy = c.clone();
        assertNotSame(c.getAllColumn(1), copy.getAllColumn(1)); // a copy has columns of its own
        assertEquals(List.of("A", "x", "B"), order(copy));
    }

    @Test
    void enabledColumnsAreCountedWithoutTheSwitchedOffOnes() {
        ExecTableColumnCollection c = columns();
        assertEquals(2, c.getEnabledColumnCount());
        assertEquals("B", c.getEnabledColumn(1).getName());
        assertNull(c.getEnabledColumn(2));
        assertNull(c.getEnabledColumn(-1));
        assertEquals(2, c.indexOfEnabledColumn(1)); // its place among all columns
    }

    @Test
    void aColumnMovesOneEnabledStepOverSwitchedOffColumnsOrOneRawStep() {
        ExecTableColumnCollection c = columns();
        c.moveColumn(1, true, false); // B back over x and A
        assertEquals(List.of("B", "A", "x"), order(c));
        c = columns();
        c.moveColumn(0, false, false); // A forward lands after B
        assertEquals(List.of("x", "B", "A"), order(c));
        c = columns();
        c.moveColumn(0, false, true); // raw: one place
        assertEquals(List.of("x", "A", "B"), order(c));
        c.moveColumn(0, true, false); // no enabled column before the first
        assertEquals(List.of("x", "A", "B"), order(c));
        c.moveColumn(2, true, false); // nor a third enabled column to move
        assertEquals(List.of("x", "A", "B"), order(c));
    }
}
