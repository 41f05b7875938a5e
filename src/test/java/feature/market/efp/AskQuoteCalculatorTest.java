/*
 * Checks the ask side of the PriceDepth that DisplayType.ANNUALIZED_RATE.createMarket builds for
 * an EFP contract, whose underlying is set in the instance initializer. Each test writes snapshots
 * into both contracts' state for TopView.REGULAR and then builds a new market that reads them.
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

/** The ask of an EFP: the EFP's ask less the underlying's bid, rounded up to a tick, with the size both legs can fill. */
class AskQuoteCalculatorTest {

    /**
     * Each test instance takes the next two ids from 715400, one for the underlying and one for
     * the EFP.
     */
    private static int conid = 715_400;

    private final Contract2 underlying = new Contract2(conid++, "SPX", ColumnFilter.STOCK, "SMART", "USD");
    private final Contract2 efp = new Contract2(conid++, "SPX", null, "SMART", "USD");
    { efp.setUnderlying(underlying); }

    private PriceDepth market() {
        return DisplayType.ANNUALIZED_RATE.createMarket(efp, KeepAlivePreference.AS_IS);
    }

    @Test
    void askIsTheEfpAskLessTheUnderlyingBidRoundedUpWithTheSmallerSize() {
        // Worked case: 105.753 - 100.00 = 5.753, which rounds up to the cent tick as 5.76; the
        // size is the smaller of the EFP ask size 30 and the underlying bid size 500.
        efp.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(105.25, 40).withAsk(105.753, 30));
        underlying.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(100.00, 500).withAsk(100.50, 25));
        PriceDepth market = market();
        assertEquals(5.76, market.getAsk(), 1e-9);
        assertEquals(30, market.getAskSize());
        assertTrue(market.getAskText().startsWith("5.76"), market.getAskText());
        assertTrue(market.getAskText().endsWith(DisplayType.ANNUALIZED_RATE.getSuffix()), market.getAskText());
    }

    @Test
    void askIsEmptyWhileEitherLegLacksItsSide() {
        efp.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(105.25, 40)); // no EFP ask
        underlying.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(100.00, 500).withAsk(100.50, 25));
        assertEquals(Double.MAX_VALUE, market().getAsk());
        assertEquals("", market().getAskText());

        // Each update starts from NONE and replaces the earlier quote, so now the EFP has its ask
        // but the underlying has lost its bid, and the ask size is empty as well.
        efp.getState().update(TopView.REGULAR, TickSnapshot.NONE.withAsk(105.75, 10));
        underlying.getState().update(TopView.REGULAR, TickSnapshot.NONE.withAsk(100.50, 25)); // no underlying bid
        assertEquals(Double.MAX_VALUE, market().getAsk());
        assertEquals(Double.MAX_VALUE, market().getAskSize());
    }
}
