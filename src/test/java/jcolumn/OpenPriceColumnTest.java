/*
 * Checks the watchlist column that the ticker column registry returns for id 49. Each test builds
 * an order row around a fresh stock contract, optionally feeds it one regular-hours tick snapshot,
 * and then reads the cell text and the sort key from the column. A row whose contract has no
 * opening price gets a null cell and a sort key of Double.MAX_VALUE, so an ascending sort puts it
 * after every row that has an open.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Instrument2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The watchlist "Open" column: the day's opening price as the contract formats prices, sorted by it. */
class OpenPriceColumnTest {

    /**
     * The column is looked up by id rather than constructed, so the first test also confirms that
     * the registry maps id 49 to an OpenPriceColumn.
     */
    private final Column column = TickerColumns.INSTANCE.findById(49);

    /**
     * The contract goes through Instrument2.of before market data is fed, and a null snapshot
     * leaves the market data as it was built.
     */
    private static OrderRow row(int conid, TickSnapshot snapshot) {
        Contract2 c = Instrument2.of(new Contract2(conid, "OP" + conid, ColumnFilter.STOCK, "SMART", "USD"));
        if (snapshot != null) {
            c.getMarketData().update(TopView.REGULAR, snapshot);
        }
        OrderRow row = new OrderRow();
        row.setContract(c);
        return row;
    }

    @Test
    void showsAndSortsByTheOpeningPrice() {
        assertTrue(column instanceof OpenPriceColumn);
        OpenPriceColumn open = (OpenPriceColumn) column;
        // The column reads the first withDay argument, 101.25, as the open, and the cell shows it
        // with the two decimals the contract formats prices with.
        OrderRow quoted = row(9601, TickSnapshot.NONE.withDay(101.25, 103, 100, 100.5));
        assertEquals("101.25", open.extractValue(quoted));
        assertEquals(101.25, open.computeSortValue(quoted));
    }

    @Test
    void rowsWithoutDataShowNothingAndSortAtTheEnd() {
        OpenPriceColumn open = (OpenPriceColumn) column;
        OrderRow none = row(9602, null);
        assertNull(open.extractValue(none));
        assertEquals(Double.MAX_VALUE, open.computeSortValue(none));
        // A bid-only snapshot gives the contract market data but no day values.
        OrderRow bidOnly = row(9603, TickSnapshot.NONE.withBid(99.5, 100));
        assertNull(open.extractValue(bidOnly), "quoted, but no open price yet");
        assertEquals(Double.MAX_VALUE, open.computeSortValue(bidOnly), "and it sorts with the rows without data");
    }
}
