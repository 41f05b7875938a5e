package trader.permticket.interactivebidask;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import talnozo.MarketRules;
import trader.common.tag.Tags;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveMode;

/** The interactive bid/ask ticket prices a click from the quote plus an offset in ticks or spread percent. */
class PriceStepTest {

    private static final int BID = 4;
    private static final int ASK = 5;
    private static final int MID = 507;

    /** Quarter ticks below 2, whole ticks from 2 up. */
    private static final MarketRules RULES =
            new MarketRules(1, "T", new double[][] {{0, 0.25}, {2, 1}}, 2, 0, 1, false);

    private static PriceStep step(InteractiveMode mode, int type, int offset) {
        return new PriceStep(mode, type, offset, null);
    }

    @Test
    void aSpreadStepAddsItsPercentOfTheSpread() {
        assertEquals(10.5, step(InteractiveMode.SPREAD, BID, 25).computePrice(10, 12, null), 1e-9);
        assertEquals(11.0, step(InteractiveMode.SPREAD, ASK, -50).computePrice(10, 12, null), 1e-9);
        // a crossed market has no spread to step into
        assertEquals(12.0, step(InteractiveMode.SPREAD, BID, 25).computePrice(12, 10, null), 1e-9);
    }

    @Test
    void aTickStepWalksTheTickLadderOneTickAtATime() {
        assertEquals(3.0, step(InteractiveMode.TICK, ASK, 3).computePrice(1, 1.5, RULES), 1e-9);
        assertEquals(1.0, step(InteractiveMode.TICK, BID, -2).computePrice(3, 4, RULES), 1e-9);
        assertEquals(3.0, step(InteractiveMode.TICK, BID, 0).computePrice(3, 4, RULES), 1e-9);
    }

    @Test
    void theMidpointIgnoresTheOffset() {
        assertEquals(11.0, step(InteractiveMode.SPREAD, MID, 40).computePrice(10, 12, null), 1e-9);
        assertEquals(11.0, step(InteractiveMode.TICK, MID, 3).computePrice(10, 12, RULES), 1e-9);
    }

    @Test
    void noPriceWithoutTickRulesOrForAnUnknownType() {
        assertEquals(Double.MAX_VALUE, step(InteractiveMode.TICK, BID, 1).computePrice(10, 12, null));
        assertEquals(Double.MAX_VALUE, step(InteractiveMode.SPREAD, 99, 1).computePrice(10, 12, null));
    }

    @Test
    void theLabelShowsTheSignedOffsetAndPercentOnlyForSpreadSteps() {
        assertEquals(" " + Tags.BID.getDisplayText() + "+20% ", step(InteractiveMode.SPREAD, BID, 20).describe());
        assertEquals(" " + Tags.ASK.getDisplayText() + "-2 ", step(InteractiveMode.TICK, ASK, -2).describe());
        assertEquals(" " + Tags.BID.getDisplayText() + " ", step(InteractiveMode.SPREAD, BID, 0).describe());
    }
}
