package jtable.row;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.page.grouping.ExpiryGroupFactory;
import jcolumn.sort.SortDirection;
import jfix.ColumnFilter;

/** A blotter grouped by expiry: the order of its groups under the table's sort directions. */
class ExpiryRowGroupTest {

    private static final ExpiryGroupFactory FACTORY = new ExpiryGroupFactory();

    private static RowGroup key(String expiry, String series) {
        Contract2 c = new Contract2(expiry.hashCode(), "S", ColumnFilter.STOCK, "SMART", "USD");
        c.setExpiry(expiry);
        if (series != null) {
            jsecdef.DerivativeCacheEntry secdef = c.getSecdef();
            secdef.setKey(series);
            c.setSecdef(secdef);
        }
        OrderRow row = new OrderRow(new Order(c));
        return FACTORY.createRowKey(row, row.getContract());
    }

    private static List<String> sorted(SortDirection primary, SortDirection secondary, RowGroup... groups) {
        DefaultRowGroupKeyComparator cmp = new DefaultRowGroupKeyComparator(primary);
        cmp.setSecondaryDirection(secondary);
        List<RowGroup> list = new ArrayList<>(List.of(groups));
        list.sort(cmp);
        List<String> out = new ArrayList<>();
        list.forEach(g -> out.add(g.toString()));
        return out;
    }

    @Test
    void groupsSortByExpiryWithUndatedRowsLast() {
        RowGroup july = key("20250718", null), june = key("20250620", null), blank = key("", null);
        assertEquals(List.of("Expiry 20250620", "Expiry 20250718", "Expiry none"),
                sorted(SortDirection.ASCENDING, SortDirection.ASCENDING, july, blank, june));
        // reversing the direction reverses the dates, the group without expiry stays at the bottom
        assertEquals(List.of("Expiry 20250718", "Expiry 20250620", "Expiry none"),
                sorted(SortDirection.DESCENDING, SortDirection.DESCENDING, june, blank, july));
    }

    @Test
    void wildcardAndSeriesEntriesFallIntoTheirSharedGroups() {
        RowGroup blank = key("", null);
        // a contract carrying a series is grouped with the undated rows
        assertSame(blank, key("20250620", "ES SEP"));
        // every undated wildcard expiry shares one group that sorts after all real dates
        RowGroup wildcard = key("*", null);
        assertEquals(wildcard, key("2025*", null));
        assertEquals(List.of("Expiry 20250620", "Expiry 99999999", "Expiry none"),
                sorted(SortDirection.ASCENDING, SortDirection.ASCENDING, blank, wildcard, key("20250620", null)));
    }
}
