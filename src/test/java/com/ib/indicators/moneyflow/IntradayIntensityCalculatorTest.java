package com.ib.indicators.moneyflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;

/** Intraday Intensity: where each close lies in its bar's range, weighted by volume and summed over the last length bars. */
class IntradayIntensityCalculatorTest {

    private static final double NONE = Double.MAX_VALUE;

    /** Bars of high, low, close, volume, four values each. */
    private static IntradayIntensityCalculator calculator(int length, double... hlcv) {
        TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
        for (int i = 0; i < hlcv.length / 4; i++) {
            bars.addValue(false, 10L * (i + 1), hlcv[4 * i + 2]);
            bars.setHighAt(i, hlcv[4 * i]);
            bars.setLowAt(i, hlcv[4 * i + 1]);
            bars.setCloseAt(i, hlcv[4 * i + 2]);
            bars.setVolumeAt(i, hlcv[4 * i + 3]);
        }
        IntradayIntensityCalculator calc = new IntradayIntensityCalculator();
        calc.init(bars, new TestingSeries("out", "ii", null, null, null), length);
        return calc;
    }

    @Test
    void volumeWeightedPlaceOfTheCloseSummedOverTheLength() {
        IntradayIntensityCalculator calc = calculator(2,
                14, 10, 13, 1000,   // (26 - 24) / 4 * 1000 = 500
                20, 10, 10, 200,    // close at the low: -200
                20, 10, 20, 300);   // close at the high: +300
        assertEquals(NONE, calc.calculate(0));
        assertEquals(100, calc.calculate(2), 1e-9, "the last two bars: -200 + 300");
        IntradayIntensityCalculator three = calculator(3,
                14, 10, 13, 1000, 20, 10, 10, 200, 20, 10, 20, 300, 12, 8, 11, 40);
        assertEquals(20 + 100, three.calculate(3), 1e-9, "the last three bars: -200 + 300 + 20");
    }

    @Test
    void flatOrIncompleteBarsAddNothingAndNoVolumeGivesNoValue() {
        IntradayIntensityCalculator calc = calculator(2,
                14, 10, 13, 1000,
                15, 15, 15, 500,    // high equals low: adds nothing
                20, 10, 20, 300,
                20, NONE, 20, 50,   // no low: adds nothing
                20, 10, 20, NONE);  // no volume on the last bar
        assertEquals(300, calc.calculate(2), 1e-9);
        assertEquals(300, calc.calculate(3), 1e-9);
        assertEquals(NONE, calc.calculate(4));
    }
}
