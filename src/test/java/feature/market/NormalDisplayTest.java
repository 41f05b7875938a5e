/*
 * Tests that a stock's MarketDataDisplay, from its market view manager, shows what the market book
 * state receives under the REGULAR view. It reports bid, ask, their mid and the later last price
 * and volume. Prices and other values missing from the snapshot read as Double.MAX_VALUE, and a
 * missing size reads as NaN. Each test uses a new conid from a static counter, so no earlier quote
 * carries over.
 */
package feature.market;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The regular market of a contract shows its latest quote as it came, with no value for missing fields. */
class NormalDisplayTest {

    private static int conid = 955_100;

    @Test
    void theContractsMarketShowsTheQuoteAndItsMid() {
        Contract2 c = new Contract2(conid++, "ND", ColumnFilter.STOCK, "SMART", "USD");
        // The cast holds for the market this view manager returns for a fresh stock contract.
        MarketDataDisplay market = (MarketDataDisplay) c.getMarketViewManager().getMarket();
        TickSnapshot s = TickSnapshot.NONE.withBid(10.0, 100).withAsk(10.5, 300);
        // The quote goes into the AS_IS state of the market book under REGULAR; the display reads
        // it there and is not updated directly.
        c.getMarketBook().getState(KeepAlivePreference.AS_IS).update(TopView.REGULAR, s);
        assertEquals(10.0, market.getBidPrice());
        assertEquals(10.5, market.getAskPrice());
        // The mid is the average of bid and ask: (10.0 + 10.5) / 2 = 10.25.
        assertEquals(10.25, market.getMidPrice());
        assertEquals(100.0, market.getBidSize());

        // The new snapshot is built from s, so bid and ask stay as they were while last and volume
        // are added.
        c.getMarketBook().getState(KeepAlivePreference.AS_IS).update(TopView.REGULAR, s.withLast(10.2, 5).withVolume(700));
        assertEquals(10.2, market.getLastPrice());
        assertEquals(700.0, market.getVolume());
    }

    @Test
    void missingFieldsReadAsNoValue() {
        Contract2 c = new Contract2(conid++, "ND", ColumnFilter.STOCK, "SMART", "USD");
        MarketDataDisplay market = (MarketDataDisplay) c.getMarketViewManager().getMarket();
        c.getMarketBook().getState(KeepAlivePreference.AS_IS).update(TopView.REGULAR, TickSnapshot.NONE.withBid(10.0, 100));
        assertEquals(Double.MAX_VALUE, market.getAskPrice());
        // With only a bid, the ask, close and open interest read as Double.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, market.getMidPrice()); // a one-sided quote has no mid
        assertEquals(Double.MAX_VALUE, market.getClosePrice());
        assertEquals(Double.MAX_VALUE, market.getOpenInterest());
        // A missing size is NaN, not Double.MAX_VALUE like the missing prices.
        assertTrue(Double.isNaN(market.getAskSize()));
    }
}
