/*
 * Checks that a HighlightingXYPlot, on updateDataTicks, puts a coloured tick on each axis for the
 * data nearest the domain crosshair, and can move the crosshair onto that data. The fixture has
 * two datasets on separate renderers: a red forward series with points at x 1 and 2, and a blue
 * zero series with points at x 1 and 3. ShownAxis records every label and background the plot
 * gives an axis. Each test sets crosshair values, calls updateDataTicks, then compares the
 * recorded lists, which clearDataTicks empties so that they hold only the latest update.
 */
package com.ib.chart.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;

import com.ib.chart.axis.ColoredTick;
import com.ib.chart.axis.HighlightingAxis;
import com.ib.chart.data.DataPoint;

/** A chart's crosshair labels the values of the nearest data on the axes, in the series' colours, and snaps to data near the cursor. */
class XYPlotDataHighlighterTest {

    /** A value axis that keeps the labels it is given, to read what it would show. */
    private static final class ShownAxis extends HighlightingAxis {
        /**
         * labels and colors run in parallel: entry i of each comes from the same tick, in the
         * order the plot added the ticks.
         */
        final List<String> labels = new ArrayList<>();
        final List<Object> colors = new ArrayList<>();

        ShownAxis() {
            // The two-decimal format fixes the expected strings, so 2.5 shows as "2.50" and 1 as
            // "1.00".
            setHighlightFormat(new DecimalFormat("0.00"));
        }

        @Override
        public void addDataTick(ColoredTick<Double> tick) {
            labels.add(tick.getLabel());
            colors.add(tick.getBackground());
            // Recording first and then delegating keeps the axis's own tick handling, so the lists
            // match what the axis would draw.
            super.addDataTick(tick);
        }

        @Override
        public void clearDataTicks() {
            // Later assertions expect only the newest labels after a second update, so the
            // recorded lists must be emptied whenever the plot clears the axis ticks.
            labels.clear();
            colors.clear();
            super.clearDataTicks();
        }
    }

    private final ShownAxis time = new ShownAxis(), rate = new ShownAxis();
    private final XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
    private final HighlightingXYPlot plot;

    XYPlotDataHighlighterTest() {
        XYSeries fwd = new XYSeries("Forward 3M"), zero = new XYSeries("ZERO");
        fwd.add(1, 2.5);
        fwd.add(2, 2.75);
        zero.add(1, 1.5);
        zero.add(3, 1.75);
        plot = new HighlightingXYPlot(new XYSeriesCollection(fwd), time, rate, renderer);
        plot.setDataset(1, new XYSeriesCollection(zero));
        plot.setRenderer(1, new XYLineAndShapeRenderer());
        // The paints are set after the plot is built; the expected tick colours, red for dataset 0
        // and blue for dataset 1, come from these series paints.
        renderer.setSeriesPaint(0, Color.RED);
        plot.getRenderer(1).setSeriesPaint(0, Color.BLUE);
    }

    @Test
    void theCrosshairLabelsTheNearestValuesOfEverySeriesAndMovesOntoTheData() {
        // 1.2 is 0.2 from x 1 and 0.8 from x 2, so the nearest data x is 1, where both series have
        // a point.
        plot.setDomainCrosshairValue(1.2);
        plot.setDomainCrosshairLockedOnData(true);
        plot.updateDataTicks(plot);
        List<DataPoint> shown = plot.highlightedDataPoints();
        assertEquals(2, shown.size(), "both series have a point at 1");
        // Range labels follow dataset order: the forward value 2.5, then the zero value 1.5.
        assertEquals(List.of("2.50", "1.50"), rate.labels);
        assertEquals(List.of(Color.RED, Color.BLUE), rate.colors);
        assertEquals(List.of("1.00"), time.labels);
        assertEquals(time.getTickLabelPaint(), time.colors.get(0), "two colours: the axis colour");
        assertEquals(1.0, plot.getDomainCrosshairValue(), "crosshair moved onto the data");

        // The nearest data x is now 3 (0.1 away, against 0.9 to x 2), and the forward series has
        // no point there.
        plot.setDomainCrosshairValue(2.9);
        plot.updateDataTicks(plot);
        assertEquals(List.of("1.75"), rate.labels, "only the zero curve has a point at 3");
        assertEquals(List.of(Color.BLUE), time.colors, "one point: its colour");

        // A NaN crosshair leaves nothing to highlight, so the axes end with no ticks and no points
        // are reported.
        plot.setDomainCrosshairValue(Double.NaN);
        plot.updateDataTicks(plot);
        assertTrue(rate.labels.isEmpty() && plot.highlightedDataPoints().isEmpty());
    }

    @Test
    void seriesSharingADatasetAreToldApartByASuffixFromTheirNames() {
        XYSeriesCollection both = new XYSeriesCollection();
        // Both series share dataset 0 and get y equal to the length of their name: 10 for "Forward
        // 3M" and 7 for "10 year".
        for (String name : new String[] {"Forward 3M", "10 year"}) {
            XYSeries s = new XYSeries(name);
            s.add(1, name.length());
            both.addSeries(s);
        }
        plot.setDataset(0, both);
        // Removing dataset 1 leaves only the two shared series to label.
        plot.setDataset(1, null);
        plot.setDomainCrosshairValue(1);
        plot.updateDataTicks(plot);
        assertEquals(List.of("10.00 (F3M)", "7.00 (10y)"), rate.labels);
    }

    @Test
    void withoutDataLabelsTheCursorSnapsOnlyToAPointWithinTheThreshold() {
        // With data labels off and cursor highlighting on, the ticks show the cursor, or the data
        // point it snaps to.
        plot.getHighlighter().setHighlightData(false);
        plot.getHighlighter().setHighlightCursor(true);
        plot.getHighlighter().setSnapThreshold(.05);
        // On 0..4 axes a 0.05 threshold spans 0.2 in axis units.
        time.setRange(0, 4);
        rate.setRange(0, 4);
        // The cursor (2.1, 2.8) is 0.1 and 0.05 from the red point (2, 2.75), both within 0.2, so
        // the ticks snap to that point and take its colour.
        plot.setDomainCrosshairValue(2.1);
        plot.setRangeCrosshairValue(2.8);
        plot.updateDataTicks(plot);
        assertEquals(List.of("2.00"), time.labels);
        assertEquals(List.of("2.75"), rate.labels);
        assertEquals(List.of(Color.RED), rate.colors);

        plot.setRangeCrosshairValue(3.5); // 0.75 away, more than 5% of 4
        plot.updateDataTicks(plot);
        // With no point near enough, the ticks show the cursor's own values.
        assertEquals(List.of("2.10"), time.labels);
        assertEquals(List.of("3.50"), rate.labels);
    }
}
