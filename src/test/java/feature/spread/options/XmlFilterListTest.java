package feature.spread.options;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import jalrorio.FilterColumn;
import jsecdef.ColumnIdEnum;
import org.junit.jupiter.api.Test;

class XmlFilterListTest {

    private static String ids(XmlFilterList l) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.size(); i++) b.append(l.get(i).getFieldId()).append(' ');
        return b.toString().trim();
    }

    @Test
    void parsesIdsSkippingBlankAndBadTokens() {
        XmlFilterList l = new XmlFilterList("T", "3=a,b;; ;x=1;5=c;3=z");
        assertEquals("3 5 3", ids(l));
        assertEquals(Arrays.asList("a", "b"), l.findById(3).getValues());
        assertNull(l.findById(7));
        assertEquals(0, new XmlFilterList("T", null).size());
    }

    @Test
    void mergeFromMovesKnownIdsToFrontInBackupOrder() {
        XmlFilterList l = new XmlFilterList("T", "1;2;3");
        l.mergeFrom(new XmlFilterList("B", "3;9;1"));
        assertEquals("3 1 2", ids(l));
    }

    @Test
    void applyToSelectsStoredValuesOrClearsColumnWithoutEntry() {
        FilterColumn strike = new FilterColumn(ColumnIdEnum.STRIKE, Arrays.asList("10", "20", "30"));
        FilterColumn right = new FilterColumn(ColumnIdEnum.RIGHT, Arrays.asList("C", "P"));
        right.getList().setSelectedIndex(1);
        XmlFilterList l = new XmlFilterList("T", ColumnIdEnum.STRIKE.colId() + "=10,30");
        assertTrue(l.hasEntryFor(strike));
        assertFalse(l.hasEntryFor(right));
        l.applyTo(strike);
        l.applyTo(right);
        assertArrayEquals(new int[] {0, 2}, strike.getList().getSelectedIndices());
        assertEquals(-1, right.getList().getSelectedIndex());
    }

    @Test
    void copyIsANewListSharingEntries() {
        XmlFilterList l = new XmlFilterList("T", "1=a");
        XmlFilterList c = l.copy();
        l.clear();
        assertEquals(1, c.size());
        assertEquals("T", c.getTag());
    }
}
