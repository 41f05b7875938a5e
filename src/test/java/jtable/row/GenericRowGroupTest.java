package jtable.row;

import static jcolumn.sort.SortDirection.ASCENDING;
import static jcolumn.sort.SortDirection.DESCENDING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Grouping table rows under a label, and the order the groups are shown in. */
class GenericRowGroupTest {

    @Test
    void groupsOrderByLabelInTheSortDirection() {
        GenericRowGroup a = GenericRowGroup.of("AAPL", 1);
        GenericRowGroup b = GenericRowGroup.of("IBM", 2);
        assertTrue(a.compare(b, ASCENDING, ASCENDING) < 0);
        assertTrue(a.compare(b, ASCENDING, DESCENDING) > 0);
        assertEquals(0, a.compare(GenericRowGroup.of("AAPL", 9), ASCENDING, ASCENDING));
    }

    @Test
    void theLabelAloneMakesTheGroup() {
        assertEquals(GenericRowGroup.of("AAPL", 1), GenericRowGroup.of("AAPL", 2));
        assertEquals(GenericRowGroup.of("AAPL", 1).hashCode(), GenericRowGroup.of("AAPL", 2).hashCode());
        assertNotEquals(GenericRowGroup.of("AAPL", 1), GenericRowGroup.of("IBM", 1));
    }

    @Test
    void blankLabelsShareTheWildcardGroupWhichSortsLast() {
        assertSame(GenericRowGroup.WILDCARD, GenericRowGroup.of(" ", 1));
        assertSame(GenericRowGroup.WILDCARD, GenericRowGroup.of(null, 1));
        GenericRowGroup a = GenericRowGroup.of("AAPL", 1);
        assertTrue(a.compare(GenericRowGroup.WILDCARD, ASCENDING, ASCENDING) < 0);
        assertTrue(GenericRowGroup.WILDCARD.compare(a, ASCENDING, ASCENDING) > 0);
    }
}
