package com.ib.chart.historical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.junit.jupiter.api.Test;

import cybezo.historical.chart.HistoricalChartEntryType;
import cybezo.historical.chart.HistoricalChartEvent;

/** A fundamentals history chart: it is brought up to date when it is drawn in new areas or its data change. */
class HistoricalChartAreasTest {

    private static void draw(JFreeChart chart, ChartPanel panel, int width, int height) {
        chart.draw(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).createGraphics(),
                new Rectangle2D.Double(0, 0, width, height), panel.getChartRenderingInfo());
    }

    @Test
    void theChartIsUpdatedOnTheEventThreadOnlyWhenItsAreasMovedOrItsDataChanged() throws Exception {
        XYPlot plot = new XYPlot(null, new NumberAxis(), new NumberAxis(), new XYLineAndShapeRenderer());
        JFreeChart chart = new JFreeChart(plot);
        ChartPanel panel = new ChartPanel(chart);
        PositionEntry entry = new PositionEntry(panel, plot);
        AtomicInteger updates = new AtomicInteger();
        entry.setUpdateAction(() -> {
            assertTrue(SwingUtilities.isEventDispatchThread());
            updates.incrementAndGet();
        });

        draw(chart, panel, 400, 300);
        plot.notifyListeners(new PlotChangeEvent(plot));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, updates.get());
        assertEquals(new Rectangle2D.Double(0, 0, 400, 300), PositionEntry.getChartArea(entry));
        assertEquals(panel.getChartRenderingInfo().getPlotInfo().getDataArea(), PositionEntry.getDataArea(entry));

        plot.notifyListeners(new PlotChangeEvent(plot)); // drawn in the same areas
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, updates.get());

        draw(chart, panel, 500, 300);
        SwingUtilities.invokeAndWait(() -> { // both ask before the update can run: one update
            plot.notifyListeners(new PlotChangeEvent(plot));
            new ChartEventListener(entry).onEvent(new HistoricalChartEvent(HistoricalChartEntryType.EPS));
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, updates.get());
        new ChartEventListener(entry).onEvent(new HistoricalChartEvent());
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(3, updates.get());
    }
}
