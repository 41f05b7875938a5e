/*
 * FxMkSizeDisplay formats the sizes of a cash pair's quote with grouping and shows an empty side
 * as blank text. Its static helpers format non-zero sizes and parse typed sizes, giving
 * Double.MAX_VALUE for text that isn't a number. A separate test checks that the cash-quantity and
 * fractional displays build non-empty ladders with compact mode off. Each contract takes a fresh
 * conid from a static counter.
 */
package feature.market;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jutils.Quantity;
import talnozo.MarketRules;

/** Quote sizes in the FX size mode: grouped sizes on the bid, ask and last, blank for an empty side, and typed sizes read back. */
class FxMkSizeDisplayTest {

    /**
     * Shared by every test, so each contract built here is new and starts without earlier market
     * data.
     */
    private static int conid = 9270;

    /** The size display of a contract whose quote has the given bid, ask and last sizes. */
    private static FxMkSizeDisplay quoted(long bidSize, long askSize, long lastSize) {
        Contract2 c = new Contract2(conid++, "EUR", ColumnFilter.CASH, "IDEALPRO", "USD");
        // The snapshot goes in under TopView.REGULAR, the view the display is built with, so the
        // display reads these sizes.
        c.getMarketData().update(TopView.REGULAR,
                TickSnapshot.NONE.withBid(1.1, bidSize).withAsk(1.2, askSize).withLast(1.15, lastSize));
        return new FxMkSizeDisplay(c, TopView.REGULAR, KeepAlivePreference.AS_IS);
    }

    @Test
    void quoteSizesAreGroupedAndAnEmptySideIsBlank() {
        // The bid's 1250000 gains grouping commas, and the ask's zero size shows as empty text.
        FxMkSizeDisplay display = quoted(1_250_000, 0, 25_000);
        assertEquals("1,250,000", display.getBidText());
        assertEquals("", display.getAskText(), "no size on the ask");
        assertEquals("25,000", display.getLastText());
        FxMkSizeDisplay other = quoted(0, 3_000_000, 0);
        assertEquals("", other.getBidText());
        assertEquals("3,000,000", other.getAskText());
        assertEquals("", other.getLastText());
        // formatIfNonZero keeps the fraction of 2.5 as is.
        assertEquals("2.5", FxMkSizeDisplay.formatIfNonZero(Quantity.valueOf(2.5)), "fractions are kept");
    }

    @Test
    void aRecordWithoutQuoteSizesIsBlank() {
        // Nothing updated this contract's market data, so every side has no size and the text is
        // blank.
        FxMkSizeDisplay display = new FxMkSizeDisplay(new Contract2(conid++, "EUR", ColumnFilter.CASH, "IDEALPRO", "USD"),
                TopView.REGULAR, KeepAlivePreference.AS_IS);
        assertEquals("", display.getBidText());
    }

    @Test
    void cashAndFractionalLaddersOfferTheSizesOutsideCompactMode() {
        // Compact mode is a static setting on NormalSizeDisplay, and it is left off when this test
        // ends.
        NormalSizeDisplay.setCompactMode(false);
        Contract2 c = new Contract2(conid++, "EUR", ColumnFilter.CASH, "IDEALPRO", "USD");
        CashQuantitySizeDisplay display = new CashQuantitySizeDisplay(c, TopView.REGULAR, KeepAlivePreference.AS_IS);
        assertFalse(display.buildPriceLadder(c, MarketRules.DEFAULT, Quantity.of(1250)).isEmpty());
        FractionalSizeDisplay fractional = new FractionalSizeDisplay(c, TopView.REGULAR, KeepAlivePreference.AS_IS);
        assertFalse(fractional.buildPriceLadder(c, MarketRules.DEFAULT, Quantity.of(1250)).isEmpty());
    }

    @Test
    void ticksAndPricesAreGroupedAndTypedSizesReadBack() {
        FxMkSizeDisplay display = quoted(1, 1, 1);
        // Ticks are grouped like sizes; Long.MAX_VALUE stands for no size and shows as blank.
        assertEquals("1,000,000", display.formatTicks(1_000_000));
        assertEquals("", display.formatTicks(Long.MAX_VALUE), "no size");
        // formatPrice rounds to whole units: 12345.6 becomes 12,346.
        assertEquals("12,346", display.formatPrice(12_345.6), "whole units");
        // parseSize accepts grouping commas and a fraction.
        assertEquals(1_234_567.5, FxMkSizeDisplay.parseSize("1,234,567.5"), 1e-9);
        assertEquals(Double.MAX_VALUE, FxMkSizeDisplay.parseSize("size"), "not a number");
    }
}
