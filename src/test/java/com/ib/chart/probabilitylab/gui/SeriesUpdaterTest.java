package com.ib.chart.probabilitylab.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.jfree.data.xy.XYSeries;
import org.junit.jupiter.api.Test;

import feature.probabilitylab.calc.CalcPoint;
import feature.probabilitylab.calc.SecondaryValueCalculator;
import feature.probabilitylab.calc.StrikeValueCalculator;

/** Filling a chart series from calculated points: one bar per strike, spanning the point's width. */
class SeriesUpdaterTest {

    /** Values: the strike divided by 1000, none at strike 0. */
    private static final SecondaryValueCalculator PRIMARY = new SecondaryValueCalculator() {
        public double valueAt(CalcPoint p) { return p.getX() == 0 ? Double.MAX_VALUE : p.getX() / 1000; }
        public double density(CalcPoint p) { return 0; }
        public double cumulative(CalcPoint p) { return 0; }
        public double complementary(CalcPoint p) { return 0; }
    };

    private static final StrikeValueCalculator SECONDARY = new StrikeValueCalculator() {
        public double strikeValueAt(CalcPoint p) { return 0.7; }
        public double density(CalcPoint p) { return 0; }
        public double cumulative(CalcPoint p) { return 0; }
        public double complementary(CalcPoint p) { return 0; }
    };

    @Test
    void eachPointBecomesABarFromItsStrikeOverItsWidth() {
        RangeDataset dataset = new RangeDataset();
        XYSeries series = new XYSeries("pdf", true, false);
        dataset.addSeries(series);
        SeriesUpdater updater = new SeriesUpdater(null, PRIMARY, null, series);
        updater.accept(new CalcPoint(100, 5));
        updater.accept(new CalcPoint(0, 5));
        updater.accept(new CalcPoint(100, 5)); // already there: ignored
        assertEquals(2, series.getItemCount());
        assertEquals(0, series.getY(0).doubleValue(), 0); // no value plots as 0
        RangeDataItem bar = (RangeDataItem) series.getDataItem(1);
        assertEquals(0.1, bar.getYValue(), 1e-12);
        assertEquals(0.1, bar.getLowerValue(), 1e-12);
        assertEquals(100, dataset.getStartX(0, 1).doubleValue(), 0);
        assertEquals(105, dataset.getEndX(0, 1).doubleValue(), 0);
    }

    @Test
    void withASecondDistributionItsValueIsPlottedAndTheFirstKeptAsBounds() {
        XYSeries series = new XYSeries("pdf", true, false);
        new SeriesUpdater(null, PRIMARY, SECONDARY, series).accept(new CalcPoint(200, 10));
        RangeDataItem bar = (RangeDataItem) series.getDataItem(0);
        assertEquals(0.7, bar.getYValue(), 1e-12);
        assertEquals(0.2, bar.getUpperValue(), 1e-12);
    }
}
