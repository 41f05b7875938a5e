package com.ib.indicators.bop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.Indicator;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** Balance of Power: each bar's close minus open over its high-low range, with no value for flat or incomplete bars. */
class BalanceOfPowerCalculatorTest {

    private static final double NONE = Double.MAX_VALUE;

    /** Bars of open, high, low, close, four values each. */
    private static BalanceOfPowerCalculator calculator(double... ohlc) {
        TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
        for (int i = 0; i < ohlc.length / 4; i++) {
            bars.addValue(false, 10L * (i + 1), ohlc[4 * i + 3]);
            bars.setOpenAt(i, ohlc[4 * i]);
            bars.setHighAt(i, ohlc[4 * i + 1]);
            bars.setLowAt(i, ohlc[4 * i + 2]);
            bars.setCloseAt(i, ohlc[4 * i + 3]);
        }
        BalanceOfPowerCalculator calc = new BalanceOfPowerCalculator();
        calc.start(Indicator.DEFAULT, new Series[] {bars}, new IndexedSeries[] {new TestingSeries("out", "bop", null, null, null)});
        return calc;
    }

    @Test
    void closeMinusOpenOverTheBarsRange() {
        BalanceOfPowerCalculator calc = calculator(
                8.5, 10, 8, 9.5,    // up bar: 1 / 2
                12, 12, 8, 9,       // down bar: -3 / 4
                8, 12, 8, 12);      // open at the low, close at the high
        assertEquals(0.5, calc.computeValue(0), 1e-12);
        assertEquals(-0.75, calc.computeValue(1), 1e-12);
        assertEquals(1, calc.computeValue(2), 1e-12);
        assertEquals(0, calc.getLookback(), "each bar stands alone");
    }

    @Test
    void flatOrIncompleteBarsHaveNoValue() {
        BalanceOfPowerCalculator calc = calculator(
                5, 5, 5, 5,         // high equals low
                5, NONE, 4, 5,      // no high
                NONE, 6, 4, 5,      // no open
                5, 6, 4, Double.NaN);
        assertEquals(NONE, calc.computeValue(0));
        assertEquals(NONE, calc.computeValue(1));
        assertEquals(NONE, calc.computeValue(2));
        assertEquals(NONE, calc.computeValue(3));
    }
}
