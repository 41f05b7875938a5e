/*
 * Tests the average cost of the day's live position: total cost less money traded plus realized
 * P&L, divided by midnight position plus traded quantity. The result is Double.MAX_VALUE when that
 * position is zero or an input is unknown.
 */
package feature.pnl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jutils.Quantity;

/** The day's average cost of a position from its midnight values and the day's trades. */
class DailyPnlDataTest {

    private static DailyPnlData data(long atMidnight, long traded) {
        DailyPnlData data = new LiveDailyPnlData(DailyPnLData$InitType.LIVE);
        data.setPositionAtMidnight(Quantity.of(atMidnight));
        data.setTradedQty(Quantity.of(traded));
        data.setTotalCost(1000);
        data.setMoneyTraded(200);
        data.setRealizedPnl(50);
        return data;
    }

    @Test
    void averageCostOfTheLivePosition() {
        // (1000 - 200 + 50) / (8 + 2)
        assertEquals(85, data(8, 2).getAvgCost(), 1e-9);
    }

    @Test
    void noAverageCostWithoutCompleteDataOrPosition() {
        // 10 + (-10) = 0 leaves nothing to divide by.
        assertEquals(Double.MAX_VALUE, data(10, -10).getAvgCost());
        DailyPnlData incomplete = data(10, 0);
        incomplete.setRealizedPnl(Double.MAX_VALUE);
        assertEquals(Double.MAX_VALUE, incomplete.getAvgCost());
    }
}
