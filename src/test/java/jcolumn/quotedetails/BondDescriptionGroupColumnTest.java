/*
 * Checks that the bond description group column reports a value for a bond row and none for a
 * stock row, a row with no contract, or a null row; every row shares the symbol, exchange and
 * currency and differs only in conid and type.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The quote details bond description group is shown for bonds only. */
class BondDescriptionGroupColumnTest {

    private static OrderRow row(int conid, ColumnFilter type) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(conid, "XYZ", type, "SMART", "USD"));
        return row;
    }

    @Test
    void onlyABondHasADescription() {
        BondDescriptionGroupColumn column = new BondDescriptionGroupColumn();
        assertTrue(column.hasValue(row(64_001, ColumnFilter.BOND)));
        assertFalse(column.hasValue(row(64_002, ColumnFilter.STOCK)));
        // No contract is ever set on this row, so hasValue has to cope with a row that carries
        // none.
        assertFalse(column.hasValue(new OrderRow()));
        assertFalse(column.hasValue(null));
    }
}
