/*
 * Tests the identity moving average, which sums the last period input values, calling computeAt on
 * a price series with one value per bar. It also checks that each MovingAvgType can be looked up
 * by its own id.
 */
package com.ib.indicators.ma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ib.chart.charting.tracing.TestingSeries;
import org.junit.jupiter.api.Test;

/** Moving sums over a period of bars, with incomplete or broken windows giving no value, and average types found by id. */
class MovingSumAverageTest {

    private static IdentityMovingAvg sum(int period, double... values) {
        TestingSeries input = new TestingSeries("in", "prices", null, null, null);
        for (int i = 0; i < values.length; i++) {
            input.addValue(false, 10L * (i + 1), values[i]);
        }
        // initPeriod binds the input, the output and the period before any computeAt call.
        IdentityMovingAvg sum = new IdentityMovingAvg();
        sum.initPeriod(input, new TestingSeries("out", "sum", null, null, null), period);
        return sum;
    }

    @Test
    void sumsTheLastPeriodValues() {
        IdentityMovingAvg sum = sum(3, 1, 2, 3, 4.5);
        assertEquals(3, sum.getPeriod());
        // Bar 2 sums 1 + 2 + 3 = 6; bar 3 drops 1 and adds 4.5, giving 9.5.
        assertEquals(6, sum.computeAt(2), 1e-12);
        assertEquals(9.5, sum.computeAt(3), 1e-12);
    }

    @Test
    void incompleteOrInvalidWindowsAndIndexesOutsideGiveNoValue() {
        IdentityMovingAvg sum = sum(3, 1, Double.MAX_VALUE, 3, 4, 5);
        // Bar 1 has only two values. Bar 3's window holds the gap at bar 1, bar 4 sums 3 + 4 + 5 =
        // 12, index 5 is past the last bar, and period 0 gives no value either.
        assertEquals(Double.MAX_VALUE, sum.computeAt(1));
        assertEquals(Double.MAX_VALUE, sum.computeAt(3));
        assertEquals(12, sum.computeAt(4), 1e-12);
        assertEquals(Double.MAX_VALUE, sum.computeAt(5));
        assertEquals(Double.MAX_VALUE, sum(0, 1, 2).computeAt(1));
    }

    @Test
    void averageTypesAreFoundByTheirId() {
        for (MovingAvgType type : MovingAvgType.ALL) {
            assertSame(type, MovingAvgType.fromId(type.getId()));
        }
        // An unknown id gives null rather than a default type.
        assertNull(MovingAvgType.fromId("no such average"));
    }
}
