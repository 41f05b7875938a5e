/*
 * Builds stock contracts whose regular view carries a day snapshot with only the close set. It can
 * also put a today's price into the fundamentals record. It then checks that
 * TodaysClosePriceColumn formats and sorts by that today's price. Double.MAX_VALUE marks an absent
 * value, both in the snapshot and as the today's close argument.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** Today's close column: the cell shows and sorts by today's close, not by the regular close. */
class TodaysClosePriceColumnTest {

    /**
     * Shared by both tests and bumped once per contract, so every contract gets its own id and
     * symbol and no two share market data.
     */
    private static int conid = 9700;

    private static Contract2 contract(double regularClose, double todaysClose) {
        // conid++ is evaluated before "T" + conid, so the symbol's number is one above the id: the
        // first contract is id 9700, symbol "T9701".
        Contract2 c = new Contract2(conid++, "T" + conid, ColumnFilter.STOCK, "SMART", "USD");
        // The first three day fields are Double.MAX_VALUE, so only the regular close (20 or 30
        // here) is present in the snapshot.
        c.getMarketData().update(TopView.REGULAR,
                TickSnapshot.NONE.withDay(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, regularClose));
        // Passing Double.MAX_VALUE skips the fundamentals write, leaving the contract with no
        // today's close at all.
        if (todaysClose != Double.MAX_VALUE) {
            c.getMarketData().getFundamentalsRecord().setValue(MarketDataUnit.TODAYS_PRICE, todaysClose);
        }
        return c;
    }

    @Test
    void cellShowsTodaysCloseInThePriceFormat() {
        TodaysClosePriceColumn column = new TodaysClosePriceColumn();
        Contract2 c = contract(20, 21.5);
        // The expected text comes from the contract's own price formatter, so the assertion does
        // not depend on a fixed number of decimals.
        assertEquals(c.getPriceFormatter().format(21.5, c, true), column.getValue(new TableRow(c)));
        assertNull(column.getValue(new TableRow(contract(20, Double.MAX_VALUE)))); // none yet: empty
        assertNull(column.getValue(new TableRow())); // no contract: empty
    }

    @Test
    void rowsSortByTodaysClose() {
        TodaysClosePriceColumn column = new TodaysClosePriceColumn();
        OrderRow row = new OrderRow();
        row.setContract(contract(20, 21.5));
        assertEquals(21.5, column.getNumericValue(row));
        OrderRow other = new OrderRow();
        other.setContract(contract(30, 19));
        // By regular close the other row (30) would sort above this one (20). By today's close, 19
        // sorts below 21.5, so the result shows which value the column uses.
        assertTrue(column.getNumericValue(other) < column.getNumericValue(row)); // the regular closes order them the other way
    }
}
