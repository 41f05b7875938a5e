/*
 * Checks the bid side of the EFP market built by DisplayType.ANNUALIZED_RATE.createMarket, where
 * the EFP's bid is paired with the underlying's ask. Quotes go into each contract's state for
 * TopView.REGULAR before market() builds a fresh PriceDepth. A side missing on either leg shows as
 * Double.MAX_VALUE with empty text.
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

/** The bid of an EFP shown as a rate: the EFP's bid less the underlying's ask, with the size both legs can fill. */
class BidQuoteCalculatorTest {

    /**
     * Starts at 715300; every instance draws two ids, one per leg.
     */
    private static int conid = 715_300;

    private final Contract2 underlying = new Contract2(conid++, "SPX", ColumnFilter.STOCK, "SMART", "USD");
    private final Contract2 efp = new Contract2(conid++, "SPX", null, "SMART", "USD");
    { efp.setUnderlying(underlying); }

    private PriceDepth market() {
        return DisplayType.ANNUALIZED_RATE.createMarket(efp, KeepAlivePreference.AS_IS);
    }

    @Test
    void bidIsTheEfpBidLessTheUnderlyingAskWithTheSmallerSize() {
        efp.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(105.25, 40).withAsk(105.75, 10));
        underlying.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(100.00, 500).withAsk(100.50, 25));
        PriceDepth market = market();
        // Worked case: 105.25 - 100.50 = 4.75, already on a cent; the size is the smaller of the
        // EFP bid size 40 and the underlying ask size 25.
        assertEquals(4.75, market.getBid(), 1e-9);
        assertEquals(25, market.getBidSize());
        assertTrue(market.getBidText().startsWith("4.75"), market.getBidText());
        assertTrue(market.getBidText().endsWith(DisplayType.ANNUALIZED_RATE.getSuffix()), market.getBidText());
    }

    @Test
    void bidIsEmptyWhileEitherLegLacksItsSide() {
        efp.getState().update(TopView.REGULAR, TickSnapshot.NONE.withAsk(105.75, 10)); // no EFP bid
        underlying.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(100.00, 500).withAsk(100.50, 25));
        assertEquals(Double.MAX_VALUE, market().getBid());
        assertEquals("", market().getBidText());

        efp.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(105.25, 40));
        underlying.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(100.00, 500)); // no underlying ask
        assertEquals(Double.MAX_VALUE, market().getBid());
        // With no underlying ask the bid size is empty too, rather than the EFP's 40.
        assertEquals(Double.MAX_VALUE, market().getBidSize());
    }
}
