/*
 * Rows get a fresh stock contract whose regular market data holds a chosen snapshot. HighColumn's
 * value is the day's high, or Double.MAX_VALUE when no high is set or the row has no contract; it
 * requests only the high price unit and accepts delayed data. LastSizeColumn shows and sorts by
 * the last trade's size, using Double.MAX_VALUE when the snapshot holds only a bid.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The high and last size columns: what a row sorts by, and nothing for rows without data. */
class HighAndLastSizeColumnsTest {

    private static int conid = 7711;

    private static OrderRow row(TickSnapshot snapshot) {
        // conid is raised before the symbol is built, so 7711 yields symbol HL7712 and the next
        // contract 7712.
        Contract2 c = new Contract2(conid++, "HL" + conid, ColumnFilter.STOCK, "SMART", "USD");
        c.getMarketData().update(TopView.REGULAR, snapshot);
        OrderRow row = new OrderRow();
        row.setContract(c);
        return row;
    }

    @Test
    void highSortsByTheDaysHighAndRowsWithoutOneLast() {
        HighColumn high = new HighColumn();
        double none = Double.MAX_VALUE;
        assertEquals(12.5, high.getNumericValue(row(TickSnapshot.NONE.withDay(none, 12.5, 11.0, none))));
        assertEquals(none, high.getNumericValue(row(TickSnapshot.NONE.withDay(10.0, none, 9.0, 9.5))), "no high yet");
        assertEquals(none, high.getNumericValue(new OrderRow()), "a row without a contract");
        assertEquals(List.of(MarketDataUnit.HIGH_PRICE), high.getMarketDataUnits());
        assertTrue(high.allowsDelayed());
    }

    @Test
    void lastSizeShowsAndSortsByTheLastTradesSize() {
        LastSizeColumn size = new LastSizeColumn();
        OrderRow traded = row(TickSnapshot.NONE.withLast(10.0, 300));
        assertEquals(300.0, ((Number) size.extractValue(traded)).doubleValue());
        assertEquals(300.0, size.getNumericSortKey(traded));
        assertEquals(25.0, size.getNumericSortKey(row(TickSnapshot.NONE.withLast(10.0, 25))));
        assertEquals(Double.MAX_VALUE, size.getNumericSortKey(row(TickSnapshot.NONE.withBid(9.0, 100))), "no trade: sorts last");
        assertEquals(List.of(MarketDataUnit.LAST_SIZE), size.getMarketDataUnits());
    }
}
