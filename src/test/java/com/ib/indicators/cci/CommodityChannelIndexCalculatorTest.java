/*
 * Tests the Commodity Channel Index calculator on hand-built high/low/close bars. A helper fills a
 * testing series and initialises the calculator with a window length. Each test then calls
 * calculate bar by bar and checks three things: the warm-up bars that get no value, exact values
 * worked out from typical prices, and the gap left by a missing price.
 */
package com.ib.indicators.cci;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;

/** The Commodity Channel Index: the typical price's distance from its moving mean, over 0.015 mean deviations. */
class CommodityChannelIndexCalculatorTest {

    /**
     * Double.MAX_VALUE is what calculate returns for a bar with no value, and it is also put into
     * a bar to mark a missing price.
     */
    private static final double NONE = Double.MAX_VALUE;

    /** Bars of high, low, close. */
    private static CommodityChannelIndexCalculator cci(int length, double[]... hlc) {
        TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
        for (int i = 0; i < hlc.length; i++) {
            // Bars are added at times 10, 20, 30 and so on, with the close as the value. Each
            // setter then addresses the bar by the index it has just been given.
            bars.addValue(false, 10L * (i + 1), hlc[i][2]);
            bars.setHighAt(i, hlc[i][0]);
            bars.setLowAt(i, hlc[i][1]);
            bars.setCloseAt(i, hlc[i][2]);
        }
        CommodityChannelIndexCalculator calc = new CommodityChannelIndexCalculator();
        // The calculator reads the bars and writes to its own output series, both bound by init
        // before any calculate call.
        calc.init(bars, new TestingSeries("out", "cci", null, null, null), length);
        return calc;
    }

    @Test
    void typicalPriceAgainstItsMeanOverMeanDeviation() {
        CommodityChannelIndexCalculator calc = cci(3,
                new double[] {12, 9, 11}, new double[] {13, 10, 12}, new double[] {14, 11, 13},
                new double[] {12, 8, 9}, new double[] {15, 12, 14});
        assertEquals(NONE, calc.calculate(0));
        assertEquals(NONE, calc.calculate(1), "fewer bars than the length");
        // typical prices 32/3, 35/3, 38/3: mean 35/3, mean deviation 2/3, last one 1 above the mean
        assertEquals(100, calc.calculate(2), 1e-9);
        // 35/3, 38/3, 29/3: mean 34/3, deviations 1/3, 4/3, 5/3
        assertEquals(-100, calc.calculate(3), 1e-9);
        // 38/3, 29/3, 41/3: mean 36/3, deviations 2/3, 7/3, 5/3
        assertEquals((41.0 / 3 - 12) / 0.015 / (14.0 / 9), calc.calculate(4), 1e-9);
    }

    @Test
    void aMissingPriceInTheWindowLeavesNoValue() {
        // With length 2, bar 3's window is bars 2 and 3, so the missing low at bar 1 no longer
        // reaches it.
        CommodityChannelIndexCalculator calc = cci(2,
                new double[] {12, 9, 11}, new double[] {13, NONE, 12}, new double[] {14, 11, 13}, new double[] {16, 12, 14});
        assertEquals(NONE, calc.calculate(1));
        assertEquals(NONE, calc.calculate(2), "the missing low is in the window");
        // typical prices 38/3 and 42/3: mean 40/3, mean deviation 2/3
        assertEquals((42.0 / 3 - 40.0 / 3) / 0.015 / (2.0 / 3), calc.calculate(3), 1e-9);
    }
}
