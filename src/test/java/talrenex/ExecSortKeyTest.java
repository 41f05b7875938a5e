/*
 * Wraps DataRows in one-item PortfolioRows without a model and compares them with ExecSortKeys
 * made from a column id and a direction flag. Column 28 is compared here through the rows' order
 * ids, column 60 through account names, and column 25 through trailing keys. The sort group ranks
 * rows before any column does. describe turns a key into column text and direction.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jfix.TrailingKey;

/** Ordering of execution table rows by a sort key: sort group first, then the chosen column in the chosen direction. */
class ExecSortKeyTest {

    /**
     * Every row gets account U1, so two rows built here differ only in the field each helper sets.
     */
    private static PortfolioRow row(DataRow item) {
        item.setAccount(new AccountSpec("U1"));
        return new PortfolioRow(null, item, null, false);
    }

    private static PortfolioRow orderRow(int orderId) {
        DataRow item = new DataRow();
        item.setOrderId(orderId);
        return row(item);
    }

    private static PortfolioRow accountRow(String account) {
        DataRow item = new DataRow();
        item.setAccountName(account);
        return row(item);
    }

    @Test
    void numberColumnFollowsTheDirection() {
        PortfolioRow low = orderRow(3);
        PortfolioRow high = orderRow(7);
        ExecSortKey ascending = new ExecSortKey(28, true);
        ExecSortKey descending = new ExecSortKey(28, false);
        assertEquals(-1, ascending.compareRows(low, high));
        assertEquals(1, ascending.compareRows(high, low));
        assertEquals(1, descending.compareRows(low, high));
        assertEquals(-1, descending.compareRows(high, low));
        assertEquals(0, ascending.compareRows(low, orderRow(3)));
        assertEquals(0, descending.compareRows(low, orderRow(3)));
        // extremes compare by relation, not by subtraction
        assertEquals(-1, ascending.compareRows(orderRow(Integer.MIN_VALUE), orderRow(Integer.MAX_VALUE)));
        // In int arithmetic Integer.MIN_VALUE minus Integer.MAX_VALUE wraps to 1, which would
        // order these the wrong way round; the descending key must still give 1.
        assertEquals(1, descending.compareRows(orderRow(Integer.MIN_VALUE), orderRow(Integer.MAX_VALUE)));
    }

    @Test
    void sortGroupComesFirstAndIsNotReversed() {
        PortfolioRow pinned = orderRow(9);
        // TOP ranks before ungrouped rows and BOTTOM after them, even though the TOP row has the
        // largest order id (9) and the BOTTOM row the smallest (0). The group decides before the
        // column does, in both directions.
        pinned.getItem().setSortGroup(ExecReportElement$SortingOrder.TOP);
        PortfolioRow plain = orderRow(1);
        PortfolioRow last = orderRow(0);
        last.getItem().setSortGroup(ExecReportElement$SortingOrder.BOTTOM);
        for (boolean ascending : new boolean[] {true, false}) {
            ExecSortKey key = new ExecSortKey(28, ascending);
            assertEquals(-1, key.compareRows(pinned, plain));
            assertEquals(1, key.compareRows(plain, pinned));
            assertEquals(-1, key.compareRows(plain, last));
            assertEquals(1, key.compareRows(last, pinned));
        }
        // no column: rows of one group are equal
        assertEquals(0, ExecSortKey.NULL.compareRows(orderRow(1), orderRow(2)));
    }

    @Test
    void accountNamesIgnoreCaseAndMissingNamesGoFirstAscending() {
        ExecSortKey ascending = new ExecSortKey(60, true);
        ExecSortKey descending = new ExecSortKey(60, false);
        assertEquals(0, ascending.compareRows(accountRow("du123"), accountRow("DU123")));
        assertTrue(ascending.compareRows(accountRow("alpha"), accountRow("BETA")) < 0);
        assertTrue(descending.compareRows(accountRow("alpha"), accountRow("BETA")) > 0);
        // A missing name ranks before any name ascending and after it descending; two missing
        // names are equal.
        assertEquals(-1, ascending.compareRows(accountRow(null), accountRow("a")));
        assertEquals(1, ascending.compareRows(accountRow("a"), accountRow(null)));
        assertEquals(1, descending.compareRows(accountRow(null), accountRow("a")));
        assertEquals(0, ascending.compareRows(accountRow(null), accountRow(null)));
    }

    @Test
    void trailingKeyColumnStaysAscending() {
        DataRow first = new DataRow();
        first.setTrailingKey(new TrailingKey(1, 0, "A", "", null, null));
        DataRow second = new DataRow();
        second.setTrailingKey(new TrailingKey(2, 0, "A", "", null, null));
        // A key on column 25 stays ascending when toggled, whereas the column 28 key below flips
        // on each toggle.
        ExecSortKey key = new ExecSortKey(25, true);
        key.toggleDirection();
        assertTrue(key.isAscending());
        // the key order holds even for a descending key, and rows without a key go first
        ExecSortKey descending = new ExecSortKey(25, false);
        assertTrue(descending.compareRows(row(first), row(second)) < 0);
        // Even under a descending key, a row without a trailing key goes first and key 1 stays
        // before key 2.
        assertEquals(-1, descending.compareRows(row(new DataRow()), row(first)));
        assertEquals(1, descending.compareRows(row(first), row(new DataRow())));

        ExecSortKey other = new ExecSortKey(28, true);
        other.toggleDirection();
        assertFalse(other.isAscending());
        other.toggleDirection();
        assertTrue(other.isAscending());
    }

    @Test
    void describeNamesTheColumnAndDirection() {
        // Adds a Qty column with id 28 to the initial columns. describe gives the column name
        // followed by the direction in parentheses, and null for the NULL key and for id 99, which
        // no column has.
        ExecTableColumnCollection columns = new ExecTableColumnCollection();
        columns.initColumns();
        columns.addAllColumn(new ColumnInfo("Qty", "Qty", 28, 0, true, 50, true));
        assertEquals("Qty (Ascending)", new ExecSortKey(28, true).describe(columns));
        assertEquals("Qty (Descending)", new ExecSortKey(28, false).describe(columns));
        assertNull(ExecSortKey.NULL.describe(columns)); // no column
        assertNull(new ExecSortKey(99, false).describe(columns)); // unknown column
    }
}
