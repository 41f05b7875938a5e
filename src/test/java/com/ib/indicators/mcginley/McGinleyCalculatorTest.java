/*
 * Tests the McGinley calculator with an input series of prices at times 10, 20 and so on. The
 * output series is seeded with one earlier line value before calculate is called at a bar index.
 */
package com.ib.indicators.mcginley;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.BandOutputs;

/** The McGinley dynamic line: it starts at the price and then moves towards it, slower the further the price runs ahead. */
class McGinleyCalculatorTest {

    private static McGinleyCalculator calculator(int period, double previous, double... prices) {
        TestingSeries in = new TestingSeries("in", "price", null, null, null);
        for (int i = 0; i < prices.length; i++) {
            in.addValue(false, 10L * (i + 1), prices[i]);
        }
        TestingSeries out = new TestingSeries("out", "md", null, null, null);
        out.addValue(false, 10L, previous);
        // The seeded previous value is written both as the output's value and as its low at index
        // 0.
        out.setLowAt(0, previous);
        McGinleyCalculator calc = new McGinleyCalculator();
        calc.init(new BandOutputs(period), in, out);
        return calc;
    }

    @Test
    void stepsFromThePreviousValueTowardsThePrice() {
        McGinleyCalculator calc = calculator(10, 100, 100, 105);
        // With previous 100, price 105 and period 10, the step is 5 / (10 * 1.05^4) = 5 / 12.155 ≈
        // 0.411, so the line moves to about 100.411.
        assertEquals(100 + 5 / (10 * Math.pow(1.05, 4)), calc.calculate(1), 1e-9);
        assertEquals(10, calc.getRequiredBars());
    }

    @Test
    void withoutAPreviousValueTheLineStartsAtThePrice() {
        // Bar 0 returns its price 100 whatever was seeded. At bar 1 a seeded Double.MAX_VALUE
        // counts as no previous value, so the price 105 comes back.
        assertEquals(100, calculator(10, 99, 100, 105).calculate(0));
        assertEquals(105, calculator(10, Double.MAX_VALUE, 100, 105).calculate(1));
    }
}
