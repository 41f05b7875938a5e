/*
 * Checks how RowComparator orders blotter rows. Blank rows sort after every other row and compare
 * equal to each other. Rows of different RowGroups follow the group order whatever their type.
 * Within one group, an ascending primary direction puts type 16 after ordinary rows and type 15
 * before them, and a descending one reverses both.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.sort.SortDirection;
import jfix.ColumnFilter;
import jtable.row.RowGroup;

/** Blotter row order: blank rows last, rows of different groups by group, and within a group type 16 after and 15 before the rest. */
class RowComparatorTest {

    /**
     * Shared counter that gives each built row its own contract id, so no two rows share a
     * contract.
     */
    private static int conid = 38100;

    /**
     * Builds an order row in the given group with the given row type, on a fresh contract id from
     * the counter.
     */
    private static OrderRow row(RowGroup group, int type) {
        OrderRow r = new OrderRow(new Order(new Contract2(conid++, "RCT", ColumnFilter.STOCK, "SMART", "USD"), "U1"));
        r.setGroupKey(group);
        r.setRowType(type);
        return r;
    }

    private static RowComparator comparator(SortDirection primary) {
        RowComparator c = new RowComparator();
        c.setPrimarySortDirection(primary);
        c.setSecondarySortDirection(SortDirection.ASCENDING);
        return c;
    }

    @Test
    void blankRowsGoAfterAllOthers() {
        RowComparator c = comparator(SortDirection.ASCENDING);
        OrderRow order = row(RowGroup.TOP_PRIMARY, 0);
        OrderRow blank = new OrderRow(0, "blank");
        assertTrue(c.compare(blank, order) > 0);
        assertTrue(c.compare(order, blank) < 0);
        // Two blank rows give 0, so the blank rows are not ordered among themselves.
        assertEquals(0, c.compare(blank, new OrderRow(0, "other")));
    }

    @Test
    void rowsOfDifferentGroupsFollowTheGroupOrder() {
        RowComparator c = comparator(SortDirection.ASCENDING);
        OrderRow first = row(RowGroup.TOP_PRIMARY, 16);
        OrderRow second = row(RowGroup.TOP_SECONDARY, 15);
        // TOP_PRIMARY still comes before TOP_SECONDARY, although the first row has type 16, which
        // would sort last within its own group.
        assertTrue(c.compare(first, second) < 0);
        assertTrue(c.compare(second, first) > 0);
    }

    @Test
    void withinAGroupType16GoesLastAndType15FirstInThePrimaryDirection() {
        RowComparator asc = comparator(SortDirection.ASCENDING);
        OrderRow total = row(RowGroup.TOP_PRIMARY, 16);
        OrderRow header = row(RowGroup.TOP_PRIMARY, 15);
        OrderRow plain = row(RowGroup.TOP_PRIMARY, 0);
        assertTrue(asc.compare(total, plain) > 0);
        assertTrue(asc.compare(plain, total) < 0);
        assertTrue(asc.compare(header, plain) < 0);
        assertTrue(asc.compare(plain, header) > 0);
        assertEquals(0, asc.compare(plain, row(RowGroup.TOP_PRIMARY, 0)));

        RowComparator desc = comparator(SortDirection.DESCENDING);
        assertTrue(desc.compare(total, plain) < 0);
        assertTrue(desc.compare(header, plain) > 0);
    }
}
