/*
 * Builds a one-bar momentum study over bars with set highs and lows, then paints it SOLID through
 * a ChartColorMgr. The painter's color for each bar index follows that bar's high minus low.
 */
package com.ib.support.coloring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.momentum.MomentumCalculator;

import cybezo.settings.ChartColorMgr;

/** A solid study painted in the chart's high/low bar colors: base for a flat bar, up for a bar with a range. */
class ColorMgrPainterTest {

    /**
     * Each pair is {high, low}; the high also serves as value and close, and bar times run 10, 20,
     * 30, so the momentum study has input to compute.
     */
    private static MomentumCalculator study(double[][] highLows) {
        TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
        for (int i = 0; i < highLows.length; i++) {
            bars.addValue(false, 10L * (i + 1), highLows[i][0]);
            bars.setHighAt(i, highLows[i][0]);
            bars.setLowAt(i, highLows[i][1]);
            bars.setCloseAt(i, highLows[i][0]);
        }
        MomentumCalculator calc = new MomentumCalculator();
        calc.init(bars, new TestingSeries("out", "momentum", null, null, null), 1);
        calc.recalculate();
        return calc;
    }

    @Test
    void barsTakeTheManagersColorsByTheirRange() {
        ChartColorMgr colors = ChartColorMgr.create();
        OutputPainter painter = OutputPainter.create(colors, study(new double[][] {{11, 9}, {12, 10}, {10, 10}}),
                OutputPainter$Type.SOLID, new PainterSettingsMap());
        // The manager's up and base colors must differ, or the last two assertions could not tell
        // a bar with a range from a flat one.
        assertNotEquals(OutputPainter.toColor(colors.getHighLowBarUpColor()), OutputPainter.toColor(colors.getHighLowBarBaseColor()));
        assertNull(painter.getColor(0, 1), "the first series has no color of its own");
        assertEquals(OutputPainter.grayColor, painter.getColor(1, 0), "nothing before the first bar");
        // Bar 1 has high 12 and low 10, a range of 2, so it takes the up color; bar 2 has 10 and
        // 10, so it is flat.
        assertEquals(OutputPainter.toColor(colors.getHighLowBarUpColor()), painter.getColor(1, 1));
        assertEquals(OutputPainter.toColor(colors.getHighLowBarBaseColor()), painter.getColor(1, 2), "flat bar");
    }
}
