/*
 * Builds one-bar momentum studies over closing prices and paints them through OutputPainter.create
 * in UP_DOWN or ABOVE_BELOW mode. Colors come from a PainterSettingsMap or the painter's defaults.
 * With the dynamic threshold on, the values of a style series set with setStyle are compared to
 * the bar's high or close.
 */
package com.ib.support.coloring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.momentum.MomentumCalculator;

/** The colors a study's bars are painted in: rising/falling against the bar before, or above/below a fixed or a price threshold. */
class OutputPainterTest {

    /** A one-bar momentum study over the closes: its output is the change of the close. */
    private static MomentumCalculator study(TestingSeries closes) {
        MomentumCalculator calc = new MomentumCalculator();
        calc.init(closes, new TestingSeries("out", "momentum", null, null, null), 1);
        calc.recalculate();
        return calc;
    }

    /**
     * Gives bar i the time 10*(i+1) and uses each price as both value and close.
     */
    private static TestingSeries closes(double... closes) {
        TestingSeries bars = new TestingSeries("in", "closes", null, null, null);
        for (int i = 0; i < closes.length; i++) {
            bars.addValue(false, 10L * (i + 1), closes[i]);
            bars.setCloseAt(i, closes[i]);
        }
        return bars;
    }

    @Test
    void upDownComparesEachBarWithTheOneBefore() {
        // changes 2, 2, 2, -1, 0
        MomentumCalculator study = study(closes(10, 12, 14, 16, 15, 15));
        // The output holds five changes at indexes 0 to 4: index 1 equals index 0 (2 and 2), index
        // 3 falls (-1 after 2) and index 4 rises (0 after -1).
        OutputPainter painter = OutputPainter.create(study, OutputPainter$Type.UP_DOWN, new PainterSettingsMap());
        assertEquals(OutputPainter.grayColor, painter.getColor(0, 0), "nothing before the first bar");
        // An unchanged value is yellow, a fall is dark red and a rise is dark green.
        assertEquals(OutputPainter.yellowColor, painter.getColor(0, 1));
        assertEquals(OutputPainter.darkRed, painter.getColor(0, 3));
        assertEquals(OutputPainter.darkGreen, painter.getColor(0, 4));
        assertEquals(OutputPainter.grayColor, painter.getColor(0, 5), "past the last bar");
    }

    @Test
    void aboveBelowComparesWithTheThresholdLevelInTheSettingsColors() {
        MomentumCalculator study = study(closes(10, 12, 14, 16, 15, 15));
        PainterSettingsMap settings = new PainterSettingsMap();
        settings.put(AboveBelowPainter.thresholdLevelKey, 1.5);
        settings.put(AboveBelowPainter.upperKey, Color.BLUE);
        settings.put(AboveBelowPainter.lowerKey, Color.ORANGE);
        // With level 1.5, the change 2 at index 0 is above and turns blue, and the -1 at index 3
        // is below and turns orange.
        OutputPainter painter = OutputPainter.create(study, OutputPainter$Type.ABOVE_BELOW, settings);
        assertEquals(Color.BLUE, painter.getColor(0, 0));
        assertEquals(Color.ORANGE, painter.getColor(0, 3));
        // The same settings map is changed and a new painter is built from it.
        settings.put(AboveBelowPainter.thresholdLevelKey, 2.0);
        assertEquals(Color.ORANGE, OutputPainter.create(study, OutputPainter$Type.ABOVE_BELOW, settings).getColor(0, 0),
                "on the level counts as below");
        // Without a level in the settings the threshold is 0, so 2 is above and -1 below.
        OutputPainter byDefault = OutputPainter.create(study, OutputPainter$Type.ABOVE_BELOW, new PainterSettingsMap());
        assertEquals(AboveBelowPainter.defaultUpColor, byDefault.getColor(0, 0), "above 0");
        assertEquals(AboveBelowPainter.defaultDownColor, byDefault.getColor(0, 3));
    }

    @Test
    void dynamicThresholdIsTheChosenPriceOfTheBar() {
        TestingSeries bars = closes(10, 12, 14);
        bars.setHighAt(0, 11);
        bars.setHighAt(1, 13);
        bars.setHighAt(2, 20);
        // The style series holds 10.5, 12.5 and 15; these, not the momentum values, are set
        // against the bar highs 11, 13 and 20 or the closes 10, 12 and 14.
        TestingSeries style = new TestingSeries("out", "style", null, null, null);
        style.addValue(false, 10, 10.5);
        style.addValue(false, 20, 12.5);
        style.addValue(false, 30, 15);
        PainterSettingsMap settings = new PainterSettingsMap();
        settings.put(AboveBelowPainter.dynamicThresholdKey, true);
        settings.put(AboveBelowPainter.dynamicThresholdLevelKey, OutputPainter$AboveBelowPainter$DynThreshold.HIGH);
        OutputPainter painter = OutputPainter.create(study(bars), OutputPainter$Type.ABOVE_BELOW, settings);
        painter.setStyle(style);
        assertEquals(AboveBelowPainter.defaultDownColor, painter.getColor(0, 1), "12.5 under the high 13");
        // 15 lies under the high 20.
        assertEquals(AboveBelowPainter.defaultDownColor, painter.getColor(0, 2));
        settings.put(AboveBelowPainter.dynamicThresholdLevelKey, OutputPainter$AboveBelowPainter$DynThreshold.CLOSE);
        // A fresh study and painter are built after the level is switched to the close, and the
        // style series is set again.
        OutputPainter byClose = OutputPainter.create(study(bars), OutputPainter$Type.ABOVE_BELOW, settings);
        byClose.setStyle(style);
        assertEquals(AboveBelowPainter.defaultUpColor, byClose.getColor(0, 1), "12.5 over the close 12");
    }
}
