/*
 * Tests the daily P&L tracker's arithmetic with a futures contract of multiplier 10 and a midnight
 * price of 100. The value is current position x price x multiplier, less the midnight value and
 * the money traded, plus any carry-over. The tests also cover splitting off a backout part,
 * keeping the last value once closed, passing the midnight price to a replacing tracker and
 * merging trackers.
 */
package feature.pnl;

import static org.junit.jupiter.api.Assertions.*;

import feature.combo.position.ComboPositionAggregation;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;
import org.junit.jupiter.api.Test;

/** Daily P&L of a position from its midnight value, its value now and the money traded since. */
class DailyPnLCalculatorTest {

    /**
     * The data start with no traded quantity, so only the two positions passed in and the money
     * added later change the result.
     */
    private static DailyPnlTracker tracker(long midnight, long now) {
        DailyPnlData data = new LiveDailyPnlData(DailyPnLData$InitType.LIVE);
        data.setPositionAtMidnight(Quantity.of(midnight));
        data.setTradedQty(Quantity.of(0));
        DailyPnlTracker t = new DailyPnlTracker(new AccountSpec("U1"), data, Quantity.of(now), 77, 0, false,
                DailyPnLCalculator.Owner.ContractTrades);
        Contract2 contract = new Contract2(77, "XYZ", ColumnFilter.FUT, "CME", "USD");
        contract.setMultiplier(10);
        t.setContract(contract);
        // The midnight value becomes midnight position x 100 x 10, for example 2000 for a position
        // of 2.
        t.setPriceAtMidnight(100, "close");
        return t;
    }

    @Test
    void valueNowLessValueAtMidnightLessMoneyTraded() {
        DailyPnlTracker t = tracker(2, 3);
        t.addMoneyTraded(1050);
        // 3 x 110 x 10 - 2 x 100 x 10 - 1050
        assertEquals(250, t.calculate(110, true, null, null), 1e-9);
        // With no position extracted, the BACKOUT aggregation gives the same 250 as the full
        // calculation.
        assertEquals(250, t.calculateValue(0, ComboPositionAggregation.BACKOUT), 1e-9);
        // With false instead of true, the same price gives 2000 rather than 250.
        assertEquals(2000, t.calculate(110, false, null, null), 1e-9);
        t.setCarryOver(-50);
        // The carry-over is added to the P&L: 250 + (-50) = 200.
        assertEquals(200, t.calculatePnl(110, null), 1e-9);
    }

    @Test
    void backoutLeavesOutThePartHeldThroughCombosAndTheMoneyTradedAfter() {
        DailyPnlTracker t = tracker(2, 2);
        t.addMoneyTraded(30);
        // The 30 traded before extracting 1 stays with the backout figure; the 20 traded after
        // counts only in the full one.
        t.extractPosition(Quantity.of(1));
        t.addMoneyTraded(20);
        assertTrue(t.isBackout());
        // 2 x 110 x 10 - 2000 - 50
        assertEquals(150, t.calculate(110, true, null, null), 1e-9);
        // 1 x 110 x 10 - 1000 - 30
        assertEquals(70, t.calculateBackout(110, true, null, null), 1e-9);
        assertEquals(70, t.calculatePnl(110, ComboPositionAggregation.BACKOUT), 1e-9);
        // A null aggregation returns the full 150.
        assertEquals(150, t.calculateValue(0, null), 1e-9);
    }

    @Test
    void aClosedTrackerKeepsItsLastValue() {
        DailyPnlTracker t = tracker(1, 1);
        // 1 x 110 x 10 - 1 x 100 x 10 = 100.
        assertEquals(100, t.calculate(110, true, null, null), 1e-9);
        t.close();
        // Once closed, a new price of 150 does not change the 100.
        assertEquals(100, t.calculate(150, true, null, null), 1e-9);
        t.resetPosition(Quantity.of(1), 150);
        assertFalse(t.isClosed());
        // After the reset no value is known, which shows as Double.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, t.calculate(150, true, null, null));
    }

    @Test
    void theMidnightPriceIsShownWithItsSourceAndPassedToTheReplacingTracker() {
        DailyPnlTracker t = tracker(1, 1);
        DailyPnlTracker next = tracker(1, 1);
        // Resetting with Double.MAX_VALUE as the price leaves next without a midnight price, so
        // its text is empty.
        next.resetPosition(Quantity.of(1), Double.MAX_VALUE);
        assertEquals("", next.priceAtMidnight(null));
        t.setNext(next);
        t.setPriceAtMidnight(100.25, "mark");
        // The price set on t reaches next through setNext, with the source in parentheses, and
        // next's status becomes RECEIVED.
        assertEquals("100.25 (mark)", next.priceAtMidnight(null));
        assertEquals(DailyPnLCalculator.PriceAtMidnightStatus.RECEIVED, next.getPriceStatus());
        t.setEcBased(true);
        t.setEcPrice(99.5);
        // Once setEcBased is on, t shows the setEcPrice value 99.5 with the source it already had.
        assertEquals("99.5 (mark)", t.priceAtMidnight(null));
    }

    @Test
    void aMergedTrackerAddsItsMoneyTraded() {
        DailyPnlTracker t = tracker(1, 1);
        DailyPnlTracker other = tracker(1, 1);
        other.addMoneyTraded(40);
        t.merge(other);
        t.merge(t);
        // The position gives 100, less the 40 merged in, for 60; merging t into itself adds
        // nothing.
        assertEquals(60, t.calculate(110, true, null, null), 1e-9);
    }
}
