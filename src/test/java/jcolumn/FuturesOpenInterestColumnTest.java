/*
 * Builds future rows with a last trade of 4100 on the regular view and, when given, an open
 * interest value. The column abbreviates for display, showing 2,345,678 as 2.35M and 1,200 as
 * 1.2K, but sorts by the raw number. A row with no open interest, or no contract, shows null and
 * sorts by Double.MAX_VALUE, so it comes last in an ascending sort.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The futures open interest column of the ticker columns: the future's open interest, abbreviated, sorted with missing values last. */
class FuturesOpenInterestColumnTest {

    private static int conid = 9900;

    private static OrderRow row(Double openInterest) {
        Contract2 contract = new Contract2(conid++, "FUT", ColumnFilter.FUT, "CME", "USD");
        // The last trade gives the contract market data before open interest is set. The unsent
        // case is therefore a row that has data and lacks only open interest.
        contract.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(4100, 1));
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        if (openInterest != null) {
            contract.getMarketData().setValue(MarketDataUnit.FUTURE_OPEN_INTEREST, openInterest);
        }
        return row;
    }

    @Test
    void showsTheFuturesOpenInterestAbbreviatedAndSortsByIt() {
        FuturesOpenInterestColumn column = new FuturesOpenInterestColumn();
        OrderRow big = row(2_345_678d);
        OrderRow small = row(1200d);
        assertEquals("2.35M", column.extractValue(big));
        assertEquals("1.2K", column.extractValue(small));
        assertEquals(2_345_678d, column.getSortValue(big));
        assertEquals(1200d, column.getSortValue(small));
    }

    @Test
    void rowsWithoutOpenInterestShowNothingAndSortLast() {
        FuturesOpenInterestColumn column = new FuturesOpenInterestColumn();
        OrderRow unsent = row(null);
        assertNull(column.extractValue(unsent));
        assertEquals(Double.MAX_VALUE, column.getSortValue(unsent));
        OrderRow noContract = new OrderRow();
        assertNull(column.extractValue(noContract));
        assertEquals(Double.MAX_VALUE, column.getSortValue(noContract));
    }
}
