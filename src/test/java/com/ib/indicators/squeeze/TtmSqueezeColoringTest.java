/*
 * Checks the colours the TTM Squeeze plot algorithm gives each bar. The constructor configures a
 * fresh study per test, bound to close and high inputs and to the VolComp and Histogram outputs.
 * Each test writes values straight into those outputs and asks getColor for a band ordinal and a
 * bar index. A histogram bar's colour depends on its sign and on whether it moved up or down from
 * the bar before. A VolComp dot's colour depends on the value in its "bbInd" child compared with
 * the alert line.
 */
package com.ib.indicators.squeeze;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Set;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.DataPointReference;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.TimeRange;

import jclient.Contract2;

import jfix.ColumnFilter;

import solleza.freechartbridge.ChartBridge;

/** The TTM Squeeze study colours its histogram bars by sign and direction and its VolComp dots by the alert line. */
class TtmSqueezeColoringTest {
    /**
     * These must match the study's colours exactly, since Color equality compares the RGB and
     * alpha values.
     */
    private static final Color BLUE = Color.BLUE.brighter().brighter();
    private static final Color DARKER_BLUE = Color.BLUE.darker().darker();
    private static final Color RED = Color.red.brighter().brighter();
    private static final Color DARKER_RED = Color.RED.darker().darker();

    /**
     * A minimal context: UTC time zone, precision 2, no feed, client or bridge, zero limit, and
     * resolvePoint returns its argument unchanged.
     */
    private static IndicatorContext context() {
        return new IndicatorContext() {
            @Override public ColumnFilter getDataFeed() { return null; }
            @Override public TimeZone getTimeZone() { return TimeZone.getTimeZone("UTC"); }
            @Override public int getPrecision() { return 2; }
            @Override public Contract2 getClient() { return null; }
            @Override public ChartBridge getChartBridge() { return null; }
            @Override public boolean isReversed() { return false; }
            @Override public int getLimit() { return 0; }
            @Override public TimeRange getBarSize() { return null; }
            @Override public DataPointReference resolvePoint(DataPointReference p) { return p; }
        };
    }

    /**
     * The outputs are fields so that a test can fill them after the constructor has bound them to
     * the study.
     */
    private final IndexedSeries volComp = new TestingSeries("o", "VolComp", null, null, null);
    private final IndexedSeries histogram = new TestingSeries("o", "Histogram", null, null, null);
    private final TtmSqueezePlotIndicator study = new TtmSqueezePlotIndicator();

    /** The study bound to two price inputs as the chart binds it, with default settings (alert line 1.0). */
    TtmSqueezeColoringTest() {
        // The period is built from a TTMSqueezeIndicator, so it carries that study's defaults.
        study.configure(new ChartPeriod(new TTMSqueezeIndicator()),
                new Series[] {new TestingSeries("in", "close", context(), null, null), new TestingSeries("in", "high", context(), null, null)},
                new IndexedSeries[] {volComp, histogram});
    }

    @Test
    void histogramBarsAreBrightWhenMovingWithTheirSignAndDarkAgainstIt() {
        double[] bars = {2, 3, 1, -1, -2, -1.5};
        for (int i = 0; i < bars.length; i++) {
            // The values cover each sign and direction case: 3 to 1 falls while positive, -1 to -2
            // falls while negative, and -2 to -1.5 rises while negative.
            histogram.add(false, 1000L * (i + 1), bars[i]);
        }
        int out = TTMSqueezeIndicator.Bands.Histogram.ordinal();
        assertEquals(BLUE, study.getColor(out, 0), "first bar counts as rising");
        assertEquals(BLUE, study.getColor(out, 1), "positive and rising");
        assertEquals(DARKER_BLUE, study.getColor(out, 2), "positive and falling");
        assertEquals(RED, study.getColor(out, 3), "negative and falling");
        assertEquals(RED, study.getColor(out, 4));
        assertEquals(DARKER_RED, study.getColor(out, 5), "negative and rising");
        // Called after all the getColor calls, getColors must hold exactly the four histogram
        // colours and none of the VolComp ones.
        assertEquals(Set.of(BLUE, DARKER_BLUE, RED, DARKER_RED), study.getColors(), "the legend lists the histogram colours");
    }

    @Test
    void volCompIsGreenOnlyAboveTheAlertLine() {
        // The dot colour is read from the "bbInd" child, not from the VolComp output itself. 1.2
        // is above the 1.0 line, while 1.0 and 0.8 are not.
        IndexedSeries ratio = volComp.getChild("bbInd");
        ratio.add(false, 1000L, 1.2);
        ratio.add(false, 2000L, 1.0);
        ratio.add(false, 3000L, 0.8);
        int out = TTMSqueezeIndicator.Bands.VolComp.ordinal();
        assertEquals(Color.GREEN.darker(), study.getColor(out, 0));
        assertEquals(Color.RED.darker(), study.getColor(out, 1), "on the line is not above it");
        assertEquals(Color.RED.darker(), study.getColor(out, 2));
    }
}
