/*
 * Checks the table's column list: attaching a layout prunes the added columns, unique adding and
 * hiding change its size, and merging two difference kinds keeps the more severe one. Each test
 * builds its own Columns, so no state passes between tests.
 */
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

        // Attaching STANDARD turns four columns into three. first is dropped because it was built
        // with the same arguments as the later repeated. The two no-argument columns both stay, so
        // the order becomes separator, repeated, secondSeparator.
        columns.attachLayout(Layout.STANDARD);

        assertEquals(3, columns.size());
        assertSame(separator, columns.getAt(0));
        assertSame(repeated, columns.getAt(1));
        assertSame(secondSeparator, columns.getAt(2));
    }

    @Test
    void uniqueAddingAddsTheMissingIdsOnceAndHidingRemovesThem() {
        Columns columns = new Layout("unique").getColumns();
        columns.addColumn(31);
        // Hiding id 31 leaves the list empty. Adding 31 twice with the true flag then gives one
        // column, so a duplicate id in one call counts once.
        columns.setColumnsVisible(new int[] { 31 }, false);
        assertEquals(0, columns.size());
        columns.addColumns(new int[] { 31, 31 }, true);
        assertEquals(1, columns.size());
    }

    @Test
    void mergedDifferenceIsTheMoreSevere() {
        // Severity as these asserts fix it: LAYOUT over ATTRIBS over NO_DIFF.
        assertEquals(DiffType.LAYOUT, Columns.mergeDiff(DiffType.ATTRIBS, DiffType.LAYOUT));
        assertEquals(DiffType.ATTRIBS, Columns.mergeDiff(DiffType.ATTRIBS, DiffType.NO_DIFF));
        assertEquals(DiffType.NO_DIFF, Columns.mergeDiff(DiffType.NO_DIFF, DiffType.NO_DIFF));
    }
}
