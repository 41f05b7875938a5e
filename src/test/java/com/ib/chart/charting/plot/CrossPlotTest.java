package com.ib.chart.charting.plot;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.Chart;

import cybezo.settings.ChartColorMgr;

/** The close mark drawn on a plot: a click on it dismisses it for the chart. */
class CrossPlotTest {

    @Test
    void clickingTheMarkDismissesItAndRemovesItFromThePlot() {
        ChartColorMgr colors = ChartColorMgr.create();
        Chart chart = new Chart(null, colors, null);
        ChartPlot2 plot = new ChartPlot2(chart, "main");
        CrossPlot mark = new CrossPlot(plot, 50, 40);
        ChartPlot2.itemsOf(plot).add(mark);
        mark.draw(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).createGraphics(),
                new Rectangle2D.Double(0, 0, 200, 100), null);

        assertTrue(mark.containsPoint(52, 37), "the mark is hit where its x is drawn");
        assertFalse(mark.containsPoint(150, 80));

        mark.refresh();
        assertTrue(colors.isDismissed());
        assertFalse(ChartPlot2.itemsOf(plot).contains(mark));
        assertFalse(mark.containsPoint(52, 37), "a dismissed mark is no longer shown");
    }
}
