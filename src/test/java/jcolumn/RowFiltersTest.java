/*
 * Checks the row filters of the columns. StatusFilter accepts only rows of ACTIVE contracts that
 * are not excluded, and rejects null and empty rows. WarningFilter and PendingStateFilter each
 * accept only their own ColumnFilter value and reject null. PositionFilter accepts rows whose
 * order is on the same contract object as its reference row. TransponderFilter matches orders with
 * no transponder set, and null.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** Row and state filters of the columns: status, warning, pending, same-position and transponder filters. */
class RowFiltersTest {

    /**
     * Counter for contract ids, so each call to contract() makes a distinct contract.
     */
    private static int conid = 38200;

    private static Contract2 contract(ColumnFilter type) {
        return new Contract2(conid++, "RFT", type, "SMART", "USD");
    }

    @Test
    void statusFilterAcceptsOnlyValidNonExcludedActiveRows() {
        StatusFilter filter = new StatusFilter();
        Contract2 active = contract(ColumnFilter.ACTIVE);
        assertTrue(filter.accept(new OrderRow(new Order(active, "U1"))));
        assertFalse(filter.accept(new OrderRow(new Order(contract(ColumnFilter.STOCK), "U1"))));
        assertFalse(filter.accept(null));
        // A row built from an id and a name, with no Order passed, is rejected just like null.
        assertFalse(filter.accept(new OrderRow(0, "empty")));
        active.setFlag(Contract2.Flag.EXCLUDED, true);
        assertFalse(filter.accept(new OrderRow(new Order(active, "U1"))));
    }

    @Test
    void warningAndPendingSpecsLetOnlyTheirOwnStateThrough() {
        WarningFilter warning = new WarningFilter(1, "Warning");
        assertTrue(warning.accepts(ColumnFilter.WARNING));
        assertFalse(warning.accepts(ColumnFilter.ACTIVE));
        assertFalse(warning.accepts(null));

        PendingStateFilter pending = new PendingStateFilter(2, "Pending");
        assertTrue(pending.acceptsRecord(ColumnFilter.DEFAULT));
        assertFalse(pending.acceptsRecord(ColumnFilter.WARNING));
        assertFalse(pending.acceptsRecord(null));
    }

    @Test
    void positionFilterAcceptsRealRowsOfTheSameContract() {
        Contract2 c = contract(ColumnFilter.STOCK);
        // The reference row's contract decides the match. The different account (U2 against U1)
        // does not matter, while a new contract with the same symbol is rejected.
        PositionFilter filter = new PositionFilter(new OrderRow(new Order(c, "U1")), null);
        assertTrue(filter.accept(new OrderRow(new Order(c, "U2"))));
        assertFalse(filter.accept(new OrderRow(new Order(contract(ColumnFilter.STOCK), "U1"))));
        assertFalse(filter.accept(null));
    }

    @Test
    void transponderMatchesOrdersWithoutTheFlagAndAnyOtherFillable() {
        // The anonymous subclass makes matches delegate to matchesTransponder, so only the
        // transponder check is exercised.
        TransponderFilter filter = new TransponderFilter("t") {
            @Override
            public boolean matches(Order r) {
                return matchesTransponder(r);
            }
        };
        Order order = new Order(contract(ColumnFilter.STOCK), "U1");
        assertTrue(filter.matches(order));
        order.setTransponder('1');
        assertFalse(filter.matches(order));
        assertTrue(filter.matchesTransponder(null));
        assertEquals("Transponder [t]", filter.toString());
    }
}
