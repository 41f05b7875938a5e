package com.ib.indicators.deviation.algo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.IndicatorParams;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** Moving standard deviation: the spread of the measured prices around the average line, over a length of bars found by time. */
class StandardDeviationCalculatorTest {

    /** A series with one bar every 10 ms from the given first time. */
    private static TestingSeries series(long first, double... values) {
        TestingSeries s = new TestingSeries("sd", "s" + first, null, null, null);
        for (int i = 0; i < values.length; i++) {
            s.addValue(false, first + 10L * i, values[i]);
        }
        return s;
    }

    private static StandardDeviationCalculator calculator(int length, Series average, Series prices) {
        StandardDeviationCalculator calc = new StandardDeviationCalculator();
        calc.start(new IndicatorParams(length), new Series[] {average, prices}, new IndexedSeries[] {series(0)});
        return calc;
    }

    @Test
    void rootMeanSquareOfThePricesAroundTheAverage() {
        StandardDeviationCalculator calc = calculator(2, series(10, 3, 3, 4), series(10, 2, 4, 6));
        assertEquals(1, calc.calculate(1), 1e-12, "2 and 4 around 3");
        assertEquals(Math.sqrt((4 + 0) / 2.0), calc.calculate(2), 1e-12, "4 and 6 around 4, not around their own mean");
        StandardDeviationCalculator three = calculator(3, series(10, 3, 3, 3), series(10, 1, 3, 8));
        assertEquals(Math.sqrt((4 + 0 + 25) / 3.0), three.calculate(2), 1e-12);
    }

    @Test
    void priceBarsAreFoundByTimeAndTheWindowStopsAtTheFirstBar() {
        // the prices start two bars before the average line
        StandardDeviationCalculator calc = calculator(2, series(30, 5, 5), series(10, 100, 100, 4, 6));
        assertEquals(1, calc.calculate(1), 1e-12, "the average at time 40 meets prices 4 and 6");
        assertEquals(Math.sqrt((1 + 9025) / 2.0), calc.calculate(0), 1e-12, "time 30: prices 4 and 100");
        // an average bar between two price bars takes the price at or before it
        StandardDeviationCalculator between = calculator(1, series(25, 0), series(10, 2, -7, 9));
        assertEquals(7, between.calculate(0), 1e-12);
        // a window longer than the history counts only the bars there are
        StandardDeviationCalculator longer = calculator(5, series(10, 3, 3), series(10, 2, 4));
        assertEquals(1, longer.calculate(1), 1e-12);
        // no price at or before the average's time
        StandardDeviationCalculator early = calculator(2, series(0, 3), series(10, 2, 4));
        assertTrue(Double.isNaN(early.calculate(0)));
    }
}
