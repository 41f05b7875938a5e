/*
 * Checks which price each MarkerPrice choice reads from a contract's quote. Each contract gets one
 * TickSnapshot applied to its regular market data. Only one of the two snapshots has a last trade.
 * The close readings return 21.5 from either contract. VALID_LAST_OTHERWISE_CLOSE prefers the
 * trade and falls back to that close. LAST gives NaN when there was no trade.
 */
package solleza.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The prices a chart marks for a contract, read from its quote: the last trade, else the close. */
class MarkerPriceTest {

    /**
     * Builds a futures contract with the given conid and applies the snapshot to its REGULAR view,
     * which is where getPrice reads from in these tests.
     */
    private static Contract2 quoted(int conid, TickSnapshot snapshot) {
        Contract2 c = new Contract2(conid, "MKP", ColumnFilter.FUT, "CME", "USD");
        c.getMarketData().update(TopView.REGULAR, snapshot);
        return c;
    }

    @Test
    void theLastTradeIsMarkedAndTheCloseWhenThereIsNone() {
        Contract2 traded = quoted(7_330_001, TickSnapshot.NONE.withDay(20, 22, 19, 21.5).withLast(21.75, 100));
        // Has the same day values as the traded contract but no last trade, so only the fallback
        // to the close can supply a price.
        Contract2 closed = quoted(7_330_002, TickSnapshot.NONE.withDay(20, 22, 19, 21.5));
        assertEquals(21.75, MarkerPrice.VALID_LAST_OTHERWISE_CLOSE.getPrice(traded, KeepAlivePreference.AS_IS), 1e-9);
        assertEquals(21.5, MarkerPrice.VALID_LAST_OTHERWISE_CLOSE.getPrice(closed, KeepAlivePreference.AS_IS), 1e-9);
        assertEquals(21.5, MarkerPrice.CLOSE.getPrice(traded, KeepAlivePreference.AS_IS), 1e-9);
        // With no trade in the quote, LAST gives NaN, not 0 and not the close.
        assertTrue(Double.isNaN(MarkerPrice.LAST.getPrice(closed, KeepAlivePreference.AS_IS)));
    }
}
