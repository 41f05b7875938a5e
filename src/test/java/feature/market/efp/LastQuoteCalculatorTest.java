/*
 * Checks the last side of the EFP market, which pairs the last trades of the EFP and its
 * underlying. Tests write snapshots into both contracts' state and then build a fresh PriceDepth
 * through DisplayType.ANNUALIZED_RATE.createMarket. Bid and ask quotes alone don't make a last.
 */
package feature.market.efp;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import belvalio.DisplayType;
import feature.market.PriceDepth;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The last of an EFP: the EFP's last trade less the underlying's, rounded to the nearest tick, with the smaller last size. */
class LastQuoteCalculatorTest {

    private static int conid = 715_500;

    private final Contract2 underlying = new Contract2(conid++, "SPX", ColumnFilter.STOCK, "SMART", "USD");
    private final Contract2 efp = new Contract2(conid++, "SPX", null, "SMART", "USD");
    { efp.setUnderlying(underlying); }

    private PriceDepth market() {
        return DisplayType.ANNUALIZED_RATE.createMarket(efp, KeepAlivePreference.AS_IS);
    }

    @Test
    void lastIsTheEfpLastLessTheUnderlyingLastWithTheSmallerSize() {
        efp.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(105.00, 40).withAsk(106.00, 30).withLast(105.502, 7));
        underlying.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(99.00, 500).withAsk(101.00, 25).withLast(100.00, 300));
        PriceDepth market = market();
        // Worked case: 105.502 - 100.00 = 5.502, which rounds to the nearest cent, 5.50; the size
        // is the smaller of 7 and 300.
        assertEquals(5.50, market.getLast(), 1e-9);
        assertEquals(7, market.getLastSize());
        assertTrue(market.getLastText().startsWith("5.5"), market.getLastText());
    }

    @Test
    void lastIsEmptyWhileEitherLegHasNoTradeEvenWithAQuote() {
        // The EFP has a bid and an ask but no trade, while the underlying has only a trade; the
        // last is still empty.
        efp.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(105.00, 40).withAsk(106.00, 30)); // no EFP last
        underlying.getState().update(TopView.REGULAR, TickSnapshot.NONE.withLast(100.00, 300));
        assertEquals(Double.MAX_VALUE, market().getLast());
        assertEquals("", market().getLastText());

        efp.getState().update(TopView.REGULAR, TickSnapshot.NONE.withLast(105.50, 7));
        // Here only the EFP has traded, and the underlying's bid and ask don't stand in for its
        // missing last.
        underlying.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(99.00, 500).withAsk(101.00, 25)); // no underlying last
        assertEquals(Double.MAX_VALUE, market().getLast());
    }
}
