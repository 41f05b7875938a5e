package com.ib.indicators.roc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;

/** Rate of change: the percent the value moved since a length of bars before. */
class RateOfChangeTest {

    private static final double NONE = Double.MAX_VALUE;

    private static RateOfChange roc(int length, double... values) {
        TestingSeries in = new TestingSeries("in", "values", null, null, null);
        for (int i = 0; i < values.length; i++) {
            in.addValue(false, 10L * (i + 1), values[i]);
        }
        RateOfChange calc = new RateOfChange();
        calc.init(in, new TestingSeries("out", "roc", null, null, null), length);
        return calc;
    }

    @Test
    void percentChangeSinceTheValueLengthBarsBefore() {
        RateOfChange calc = roc(2, 100, 80, 110, 60, 121);
        assertEquals(NONE, calc.calculate(0));
        assertEquals(NONE, calc.calculate(1));
        assertEquals(10, calc.calculate(2), 1e-9);
        assertEquals(-25, calc.calculate(3), 1e-9);
        assertEquals(10, calc.calculate(4), 1e-9);
    }

    @Test
    void aZeroOrMissingEarlierValueLeavesNoValue() {
        RateOfChange calc = roc(1, 0, 5, NONE, 8);
        assertEquals(NONE, calc.calculate(1), "from zero");
        assertEquals(NONE, calc.calculate(2));
        assertEquals(NONE, calc.calculate(3), "from a missing value");
    }
}
