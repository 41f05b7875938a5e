/*
 * Checks that the valuation group row is visible for a stock row once the fundamentals permission
 * is granted, and hidden for a row holding Contract2.EMPTY or for a null row. The permission is
 * shared client state: it is saved when the test instance is built and restored after each test.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.Permissions;
import jfix.ColumnFilter;

/** The quote details valuation group shows for a stock with valuation ratios while the user has fundamentals. */
class ValuationGroupColumnRowTest {

    private final Permissions permissions = ClientContext.getInstance().getPermissions();
    private final boolean saved = permissions.isGranted("fundamentals");

    @AfterEach
    void restore() {
        permissions.setGranted("fundamentals", saved);
    }

    private static OrderRow row(Contract2 contract) {
        OrderRow row = new OrderRow();
        row.setContract(contract);
        return row;
    }

    @Test
    void aStockShowsItsValuationAndAnEmptyRowDoesNot() {
        permissions.setGranted("fundamentals", true);
        ValuationGroupColumn column = new ValuationGroupColumn();
        assertTrue(column.isRowVisible(row(new Contract2(66_001, "IBM", ColumnFilter.STOCK, "SMART", "USD"))));
        // The permission is still granted here, so the empty contract alone is what hides the row.
        assertFalse(column.isRowVisible(row(Contract2.EMPTY)));
        assertFalse(column.isRowVisible(null));
    }
}
