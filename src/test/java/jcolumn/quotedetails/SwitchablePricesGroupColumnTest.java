/*
 * Checks ValuationGroupColumn.isSwitchable, which judges a contract by its type and whether it has
 * an underlying. An option or future option with an underlying qualifies; an option without one, a
 * future or a stock does not. contract builds each test contract, optionally with a stock
 * underlying whose conid is one higher.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** Which quote details rows offer the switch between underlying and option prices: options and future options with an underlying. */
class SwitchablePricesGroupColumnTest {

    private static Contract2 contract(int conid, ColumnFilter type, boolean withUnderlying) {
        Contract2 c = new Contract2(conid, "XYZ", type, "SMART", "USD");
        if (withUnderlying) {
            c.setUnderlying(new Contract2(conid + 1, "XYZ", ColumnFilter.STOCK, "SMART", "USD"));
        }
        return c;
    }

    @Test
    void optionsWithAnUnderlyingAreSwitchable() {
        ValuationGroupColumn column = new ValuationGroupColumn();
        assertTrue(column.isSwitchable(contract(65_001, ColumnFilter.OPTION, true)));
        assertTrue(column.isSwitchable(contract(65_003, ColumnFilter.FUTURE_OPTION, true)));
    }

    @Test
    void otherContractsAreNot() {
        ValuationGroupColumn column = new ValuationGroupColumn();
        assertFalse(column.isSwitchable(contract(65_011, ColumnFilter.OPTION, false)), "no underlying");
        // The future does have an underlying, so it is rejected for its type alone.
        assertFalse(column.isSwitchable(contract(65_013, ColumnFilter.FUTURE, true)), "a future is no option");
        assertFalse(column.isSwitchable(contract(65_015, ColumnFilter.STOCK, true)));
    }
}
