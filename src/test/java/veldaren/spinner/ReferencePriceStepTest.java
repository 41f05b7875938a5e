/*
 * Builds contracts that carry a two-tier tick table and a quote, then asks
 * ReferencePriceSpinnerModel for the step at various values. The expected ticks depend only on the
 * quote, so the argument passed to getStep never decides the tier.
 */
package veldaren.spinner;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import talnozo.MarketRules;

/** A price spinner that steps by the tick of the market's reference price (the quote midpoint, else the last trade), not of the value shown. */
class ReferencePriceStepTest {

    /** Ticks of 0.01 below 10 and 0.05 from 10 on. */
    private static final MarketRules TIERED = new MarketRules(1, "T", new double[][] { { 0, 0.01 }, { 10, 0.05 } }, 2, 0, 1, false);

    /**
     * Incremented on every call to model, so each contract gets its own id.
     */
    private static int conid = 9400;

    private static ReferencePriceSpinnerModel model(TickSnapshot quote) {
        Contract2 c = new Contract2(conid++, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        c.setMarketRules(TIERED);
        c.getMarketData().update(TopView.REGULAR, quote);
        return new ReferencePriceSpinnerModel(c, null, true);
    }

    @Test
    void stepFollowsTheQuoteMidpointWhateverTheValue() {
        // The midpoint (9.96 + 10.06) / 2 = 10.01 gives 0.05 for a value of 5.0 and for
        // Double.MAX_VALUE alike.
        ReferencePriceSpinnerModel model = model(TickSnapshot.NONE.withBid(9.96, 100).withAsk(10.06, 100).withLast(9.5, 10));
        assertEquals(0.05, model.getStep(5.0).doubleValue(), 1e-9, "midpoint 10.01 is in the 0.05 tier");
        assertEquals(0.05, model.getStep(Double.MAX_VALUE).doubleValue(), 1e-9);
        // Here the midpoint is (9.90 + 10.06) / 2 = 9.98, so the step is 0.01 even though both the
        // value 12 and the last trade 10.5 lie in the 0.05 tier.
        ReferencePriceSpinnerModel below = model(TickSnapshot.NONE.withBid(9.90, 100).withAsk(10.06, 100).withLast(10.5, 10));
        assertEquals(0.01, below.getStep(12.0).doubleValue(), 1e-9, "midpoint 9.98 is in the 0.01 tier, the last trade is not used");
        // The model starts enabled, and setEnabled(false) turns it off.
        assertTrue(model.isEnabled());
        model.setEnabled(false);
        assertFalse(model.isEnabled());
    }

    @Test
    void withoutBothSidesTheLastTradeIsTheReference() {
        // With only a bid of 11, the reference is the last trade of 9.5, giving 0.01, although the
        // value 11 is in the 0.05 tier.
        ReferencePriceSpinnerModel oneSided = model(TickSnapshot.NONE.withBid(11, 100).withLast(9.5, 10));
        assertEquals(0.01, oneSided.getStep(11.0).doubleValue(), 1e-9);
        // With only a last trade of 10.5, the step is 0.05 even for a value of 1.
        ReferencePriceSpinnerModel traded = model(TickSnapshot.NONE.withLast(10.5, 10));
        assertEquals(0.05, traded.getStep(1.0).doubleValue(), 1e-9);
    }
}
