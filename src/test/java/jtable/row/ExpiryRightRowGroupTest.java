package jtable.row;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.page.grouping.ContractGroupFactory;
import jcolumn.sort.SortDirection;
import jfix.ColumnFilter;
import jsecdef.DerivativeCacheEntry;

/** A blotter grouped by contract: each expiry splits into put, call and other groups, in that order. */
class ExpiryRightRowGroupTest {

    private static final ContractGroupFactory FACTORY = new ContractGroupFactory();

    /** The group key of a row whose contract has the expiry, FIX put/call code and series. */
    private static RowGroup key(String expiry, char putOrCall, String series) {
        Contract2 c = new Contract2((expiry + putOrCall).hashCode(), "S", ColumnFilter.STOCK, "SMART", "USD");
        c.setExpiry(expiry);
        DerivativeCacheEntry secdef = c.getSecdef();
        secdef.setField(DerivativeCacheEntry.PUT_OR_CALL, String.valueOf(putOrCall));
        if (series != null) {
            secdef.setKey(series);
        }
        c.setSecdef(secdef);
        OrderRow row = new OrderRow(new Order(c));
        return FACTORY.createRowKey(row, row.getContract());
    }

    private static List<RowGroup> sorted(SortDirection direction, RowGroup... groups) {
        DefaultRowGroupKeyComparator cmp = new DefaultRowGroupKeyComparator(direction);
        cmp.setSecondaryDirection(direction);
        List<RowGroup> list = new ArrayList<>(List.of(groups));
        list.sort(cmp);
        return list;
    }

    @Test
    void putsCallsAndOthersOfOneExpiryFormSeparateOrderedGroups() {
        RowGroup put = key("20250620", '0', null), call = key("20250620", '1', null), other = key("20250620", '2', null);
        assertNotEquals(put, call);
        assertNotEquals(call, other);
        assertEquals(call, key("20250620", '1', null)); // same expiry and right share the group
        RowGroup july = key("20250718", '0', null);
        assertEquals(List.of(put, call, other, july), sorted(SortDirection.ASCENDING, july, other, call, put));
        assertEquals(List.of(july, other, call, put), sorted(SortDirection.DESCENDING, put, july, call, other));
    }

    @Test
    void undatedAndSeriesRowsShareTheLastGroupAndWildcardsSortAfterDates() {
        RowGroup blank = key("", '1', null);
        assertSame(blank, key("20250620", '0', "ES SEP"));
        RowGroup wildcardCall = key("*", '1', null);
        assertEquals(wildcardCall, key("2025*", '1', null));
        RowGroup june = key("20250620", '1', null);
        assertEquals(List.of(june, wildcardCall, blank), sorted(SortDirection.ASCENDING, blank, wildcardCall, june));
        assertEquals(List.of(wildcardCall, june, blank), sorted(SortDirection.DESCENDING, june, blank, wildcardCall));
    }
}
