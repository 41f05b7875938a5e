package com.ib.indicators.dpo.algo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.BandOutputs;
import com.ib.indicators.dpo.DetrendedPriceOscillatorSettings;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** The detrended price oscillator: the price less its average shifted by half the period plus one bar, forward or back. */
class DetrendedPriceOscillatorCalculatorTest {

    private static final double NONE = Double.MAX_VALUE;

    private static TestingSeries series(String name, long firstTime, double... values) {
        TestingSeries s = new TestingSeries("in", name, null, null, null);
        for (int i = 0; i < values.length; i++) {
            s.addValue(false, firstTime + 10L * i, values[i]);
            s.setCloseAt(i, values[i]);
        }
        return s;
    }

    /** Settings as the study saves them: the direction on the period, the length on its input's period. */
    private static DetrendedPriceOscillatorCalculator dpo(int period, boolean forward) {
        ChartPeriod average = new ChartPeriod("average");
        average.putInt(BandOutputs.LENGTH_KEY, period);
        ChartPeriod study = new ChartPeriod("dpo");
        study.setInputs(average);
        DetrendedPriceOscillatorSettings settings = new DetrendedPriceOscillatorSettings();
        settings.setTrendDirection(forward);
        settings.writeTo(study);
        // the average and the price, in the order of the study's inputs; the price has a bar more before
        Series averages = series("avg", 10, 10, 11, 12, 13, 14, 15, 16, 17);
        Series prices = series("price", 0, 99, 12, 10, 15, 20, 11, 19, 14, 21);
        DetrendedPriceOscillatorCalculator calc = new DetrendedPriceOscillatorCalculator();
        calc.start(new DetrendedPriceOscillatorSettings(study), new Series[] { averages, prices },
                new IndexedSeries[] { new TestingSeries("out", "dpo", null, null, null) });
        return calc;
    }

    @Test
    void priceLessTheAverageHalfAPeriodPlusOneAhead() {
        DetrendedPriceOscillatorCalculator calc = dpo(4, true);
        // bar 1 (time 20): price 10, average of bar 1 + 4 / 2 + 1 = 4 is 14
        assertEquals(10 - 14, calc.calculate(1));
        assertEquals(12 - 13, calc.calculate(0));
        assertEquals(NONE, calc.calculate(5), "no average three bars ahead");
        assertEquals(0, calc.getRequiredOffset());
    }

    @Test
    void lookingBackTakesTheAverageBehindAndNeedsThoseBars() {
        DetrendedPriceOscillatorCalculator calc = dpo(5, false);
        // period 5 shifts by 5 / 2 + 1 = 3 bars: bar 4 (time 50, price 11) less the average of bar 1
        assertEquals(11 - 11, calc.calculate(4));
        assertEquals(20 - 10, calc.calculate(3), "the first bar with an average three bars back");
        assertEquals(19 - 12, calc.calculate(5));
        assertEquals(NONE, calc.calculate(2));
        assertEquals(3, calc.getRequiredOffset());
    }
}
