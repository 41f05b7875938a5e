package com.ib.indicators.sma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;

/** The plain average of the period values ending at a bar. */
class SimpleMovingAverageTest {

    @Test
    void averagesThePeriodValuesEndingAtTheBar() {
        TestingSeries in = new TestingSeries("in", "price", null, null, null);
        double[] values = {1, 4, 5, 6, 10};
        for (int i = 0; i < values.length; i++) {
            in.addValue(false, 10L * (i + 1), values[i]);
        }
        assertEquals(5.0, SimpleMovingAverage.computeAverage(3, in, 3));
        assertEquals(7.0, SimpleMovingAverage.computeAverage(4, in, 3));
        assertEquals(10.0, SimpleMovingAverage.computeAverage(4, in, 1));
        assertTrue(Double.isNaN(SimpleMovingAverage.computeAverage(4, in, 0)));
    }
}
