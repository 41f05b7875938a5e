package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** A table's column list, as a layout takes it over. */
class ColumnsTest {

    @Test
    void attachingALayoutDropsEarlierRepeatsButKeepsEverySeparator() {
        DummyColumn separator = new DummyColumn();
        DummyColumn secondSeparator = new DummyColumn();
        DummyColumn first = new DummyColumn(500, 50, ColumnSpec.SEPARATOR);
        DummyColumn repeated = new DummyColumn(500, 50, ColumnSpec.SEPARATOR);

        Columns columns = new Columns();
        columns.add(first);
        columns.add(separator);
        columns.add(repeated);
        columns.add(secondSeparator);

        columns.attachLayout(Layout.STANDARD);

        assertEquals(3, columns.size());
        assertSame(separator, columns.getAt(0));
        assertSame(repeated, columns.getAt(1));
        assertSame(secondSeparator, columns.getAt(2));
    }

    @Test
    void mergedDifferenceIsTheMoreSevere() {
        assertEquals(DiffType.LAYOUT, Columns.mergeDiff(DiffType.ATTRIBS, DiffType.LAYOUT));
        assertEquals(DiffType.ATTRIBS, Columns.mergeDiff(DiffType.ATTRIBS, DiffType.NO_DIFF));
        assertEquals(DiffType.NO_DIFF, Columns.mergeDiff(DiffType.NO_DIFF, DiffType.NO_DIFF));
    }
}
