package com.ib.indicators.chaikinmoneyflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;

/** Chaikin money flow: accumulation over the period divided by the volume over the same bars. */
class ChaikinMoneyFlowCalculatorTest {

    /** Bars of high, low, close, volume; the input's value is the bar's volume. */
    private static ChaikinMoneyFlowCalculator calculator(int period, double... hlcv) {
        TestingSeries bars = new TestingSeries("in", "volume", null, null, null);
        for (int i = 0; i < hlcv.length / 4; i++) {
            bars.addValue(false, 10L * (i + 1), hlcv[4 * i + 3]);
            bars.setHighAt(i, hlcv[4 * i]);
            bars.setLowAt(i, hlcv[4 * i + 1]);
            bars.setCloseAt(i, hlcv[4 * i + 2]);
            bars.setVolumeAt(i, hlcv[4 * i + 3]);
        }
        ChaikinMoneyFlowCalculator calc = new ChaikinMoneyFlowCalculator();
        calc.init(bars, new TestingSeries("out", "cmf", null, null, null), period);
        return calc;
    }

    @Test
    void accumulationOverThePeriodPerUnitOfVolume() {
        ChaikinMoneyFlowCalculator calc = calculator(2,
                20, 10, 20, 100,    // close at the high: +100
                20, 10, 10, 300,    // close at the low: -300
                14, 10, 13, 100);   // (3 - 1) / 4 * 100 = +50
        assertEquals(Double.MAX_VALUE, calc.computeValue(0), "no full period yet");
        assertEquals(-200.0 / 400, calc.computeValue(1), 1e-12);
        assertEquals(-250.0 / 400, calc.computeValue(2), 1e-12);
        assertEquals(2, calc.getLookback());
    }

    @Test
    void barsWithoutAccumulationAddNothingButTheirVolume() {
        ChaikinMoneyFlowCalculator calc = calculator(2,
                12, 12, 12, 100,    // no range: 0
                20, 10, 20, 300);
        assertEquals(300.0 / 400, calc.computeValue(1), 1e-12);
    }
}
