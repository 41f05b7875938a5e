package com.ib.indicators.momentum;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;

/** Momentum: the close minus the close a length of bars before, drawn from the first bar that has one. */
class MomentumCalculatorTest {

    private static final double NONE = Double.MAX_VALUE;

    private static TestingSeries closes(double... closes) {
        TestingSeries bars = new TestingSeries("in", "closes", null, null, null);
        for (int i = 0; i < closes.length; i++) {
            bars.addValue(false, 10L * (i + 1), closes[i]);
            bars.setCloseAt(i, closes[i]);
        }
        return bars;
    }

    @Test
    void closeMinusTheCloseLengthBarsBefore() {
        MomentumCalculator calc = new MomentumCalculator();
        TestingSeries out = new TestingSeries("out", "momentum", null, null, null);
        calc.init(closes(11, 12, 13, 9, 14), out, 2);
        assertEquals(NONE, calc.calculate(0));
        assertEquals(NONE, calc.calculate(1), "no close two bars before");
        assertEquals(2, calc.calculate(2));
        assertEquals(-3, calc.calculate(3));
        assertEquals(1, calc.calculate(4));
        // the chart computes every bar from the first: the line starts at the third
        calc.recalculate();
        assertEquals(3, out.size());
        assertEquals(30, out.getTime(0));
        assertEquals(1, out.getValue(2));
    }

    @Test
    void aMissingCloseLeavesNoValue() {
        MomentumCalculator calc = new MomentumCalculator();
        calc.init(closes(11, NONE, 13, 15), new TestingSeries("out", "momentum", null, null, null), 2);
        assertEquals(NONE, calc.calculate(3), "the close two bars before is missing");
        assertEquals(2, calc.calculate(2));
    }
}
