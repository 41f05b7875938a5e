/*
 * Looks up the least-squares study by its registry key in a new ChartPlugins and checks that it
 * draws one line on the price pane. The length comes from BandOutputs.LENGTH_KEY. Its algorithm is
 * loaded by class name through reflection and bound to the settings, a close series and an output
 * series. calculate(i) then gives the line's value at bar i.
 */
package com.ib.indicators.regression;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.BandOutputs;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.Indicator;

import jplugin.ChartPlugins;

/** The linear regression study offered on charts: a least-squares line over the price bars, labelled with its length. */
class LeastSquareIndicatorTest {

    private static LeastSquareIndicator registered() {
        // assertNotNull comes before the cast, so a missing key fails with a message rather than a
        // NullPointerException later.
        Indicator<?> indicator = new ChartPlugins().getIndicatorRegistry().getIndicator("LEASTSQUARE");
        assertNotNull(indicator, "the chart offers the study");
        return (LeastSquareIndicator) indicator;
    }

    private static TestingSeries bars(double... values) {
        TestingSeries bars = new TestingSeries("out", "in", null, null, null);
        for (double v : values) {
            // size() before adding is the new bar's index, used to set its close.
            int i = bars.size();
            bars.addValue(false, 10L * (i + 1), v);
            bars.setCloseAt(i, v);
        }
        return bars;
    }

    @Test
    void theStudyDrawsAFittedLineOverThePriceBarsForTheChosenLength() throws Exception {
        LeastSquareIndicator study = registered();
        assertFalse(study.isSeparatePane(), "the line is drawn on the price pane");
        assertEquals(1, study.getOutputs().length);

        ChartPeriod period = new ChartPeriod(study);
        period.putInt(BandOutputs.LENGTH_KEY, 3);
        BandOutputs settings = study.createSettings(period);
        assertEquals(3, settings.getPeriod());

        // The class name must name a RegressionLineIndicator with an accessible no-argument
        // constructor, or newInstance throws.
        RegressionLineIndicator line = (RegressionLineIndicator) Class.forName(study.getAlgorithmClassName())
                .getDeclaredConstructor().newInstance();
        line.bindSeries(settings, bars(1, 2, 3, 10, 8, 6), new TestingSeries("out", "line", null, null, null));
        // each block of 3 bars gets its own line: 1 + x, then 16 - 2x (not anchored to the previous block)
        assertEquals(1, line.calculate(0), 1e-9);
        // Bar 2 ends the first block: 1 + 2 = 3.
        assertEquals(3, line.calculate(2), 1e-9);
        // Bar 3 starts the second block on 16 - 2x, so x = 3 gives 10 and bar 5 gives 16 - 10 = 6.
        assertEquals(10, line.calculate(3), 1e-9);
        assertEquals(6, line.calculate(5), 1e-9);
    }

    @Test
    void theLineLabelShowsTheLengthOrTheDefaultWhenNoneIsSet() {
        LeastSquareIndicator study = registered();
        ChartPeriod period = new ChartPeriod(study);
        period.putInt(BandOutputs.LENGTH_KEY, 20);
        // The symbol is passed with its leading space, and the length sits between "( " and " )"
        // before it.
        String label = study.getLabel(" AAPL", period);
        assertTrue(label.endsWith("( 20 ) AAPL"), label);
        assertFalse(label.startsWith("("), "the line's name comes first: " + label);
        assertTrue(study.getLabel("", null).endsWith("( " + BandOutputs.DEFAULT_LENGTH + " )"));
    }
}
