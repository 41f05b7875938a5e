/*
 * Checks the row keys that two RowGroupFactory implementations produce for order rows. Rows whose
 * keys are equal fall into one group. The row helper gives each contract its own id and symbol and
 * varies only the expiry string. Any sharing therefore comes from the expiry, or from the factory
 * ignoring it.
 */
package jclient.page.grouping;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** Expiry and trade-date grouping: which rows share a group under each factory. */
class ExpiryPositionGroupingTest {

    private static OrderRow row(int conid, String expiry) {
        Contract2 c = new Contract2(conid, "S" + conid, ColumnFilter.STOCK, "SMART", "USD");
        c.setExpiry(expiry);
        return new OrderRow(new Order(c));
    }

    private static Object key(RowGroupFactory f, OrderRow r) {
        return f.createRowKey(r, r.getContract());
    }

    @Test
    void expiryGroupsRowsByTheirContractExpiry() {
        RowGroupFactory f = new ExpiryGroupFactory();
        OrderRow june = row(1, "20250620"), juneToo = row(2, "20250620"), july = row(3, "20250718");
        assertEquals(key(f, june), key(f, juneToo), "one expiry, one group");
        assertNotEquals(key(f, june), key(f, july));
        // An empty expiry does not match a set one, so such rows form a group of their own.
        assertNotEquals(key(f, june), key(f, row(4, "")), "a blank expiry goes to its own group");
        assertFalse(f.isExpandable());
    }

    @Test
    void positionGroupsRowsOutsideAGroupingPageTogetherAndExpands() {
        RowGroupFactory f = new PositionGroupFactory();
        // Different contracts with different expiries still get equal keys, so all these rows
        // share one group. Unlike the expiry factory, this one is expandable.
        assertEquals(key(f, row(1, "20250620")), key(f, row(3, "20250718")));
        assertTrue(f.isExpandable());
    }
}
