package com.ib.chart.historical;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cybezo.historical.chart.HistoricalChartEntryType;
import cybezo.historical.chart.HistoricalChartModel;

import jutils.StringUtils;

/** The historical chart's crosshair: the values under the pointer go to the tooltip, and data changes bring the chart up to date. */
class CrosshairMouseListenerTest {

    private ChartPanel panel;
    private PositionEntry entry;
    private HistoricalChartModel model;
    private ChartView view;
    private final List<PercentLookupImpl> shown = new ArrayList<>();

    @BeforeEach
    void setUp() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NumberAxis time = new NumberAxis();
            time.setRange(0, 800);
            XYPlot plot = new XYPlot(new XYSeriesCollection(), time, new NumberAxis(), null);
            panel = new ChartPanel(new JFreeChart(plot));
            panel.setSize(800, 400);
            // painting sets the panel's screen scale the pointer position is translated with
            panel.paint(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB).createGraphics());
            entry = new PositionEntry(panel, plot);
            model = new HistoricalChartModel(List.of(HistoricalChartEntryType.STOCK_PRICE, HistoricalChartEntryType.DIVIDEND));
            model.setValues(HistoricalChartEntryType.STOCK_PRICE, Map.of(100L, 10.0, 400L, 12.5, 600L, 13.0));
            model.setValues(HistoricalChartEntryType.DIVIDEND, Map.of(700L, 0.5));
            view = new ChartView(entry, model, shown::add);
        });
    }

    private void move(int x, int y) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MouseEvent e = new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false);
            for (MouseMotionListener l : panel.getMouseMotionListeners()) {
                if (l instanceof CrosshairMouseListener) {
                    l.mouseMoved(e);
                }
            }
        });
    }

    @Test
    void pointerOverDataShowsLastValuesAndLeavingClearsThem() throws Exception {
        move(500, 50);
        assertTrue(shown.isEmpty(), "nothing is shown before the chart was drawn");

        PositionEntry.setDataArea(entry, new Rectangle2D.Double(0, 0, 800, 400));
        move(500, 50);
        assertEquals(1, shown.size());
        assertEquals(400L, shown.get(0).getTime());
        // the dividend has no value yet at that time, so only the price is shown
        assertEquals(Map.of(HistoricalChartEntryType.STOCK_PRICE, StringUtils.format(12.5)), shown.get(0).getValues());

        move(750, 50);
        assertEquals(700L, shown.get(1).getTime());
        assertEquals(List.of(HistoricalChartEntryType.STOCK_PRICE, HistoricalChartEntryType.DIVIDEND), new ArrayList<>(shown.get(1).getValues().keySet()));

        // a time before any value clears the tooltip, once
        move(50, 50);
        move(900, 50);
        assertEquals(3, shown.size());
        assertNull(shown.get(2));
        // so does leaving the data area
        move(500, 50);
        move(900, 50);
        move(950, 50);
        assertEquals(5, shown.size());
        assertNull(shown.get(4));

        view.dispose();
        move(500, 50);
        assertEquals(5, shown.size());
    }

    @Test
    void dataChangeUpdatesChartWithLastAreas() throws Exception {
        model.addValue(HistoricalChartEntryType.STOCK_PRICE, 800L, 14.0);
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(model.getController().getDataArea(), "no update before the chart was drawn");

        Rectangle2D data = new Rectangle2D.Double(10, 5, 900, 80);
        PositionEntry.setDataArea(entry, data);
        model.addValue(HistoricalChartEntryType.STOCK_PRICE, 900L, 15.0);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(data, model.getController().getDataArea());
        assertNull(model.getController().getChartArea());
    }
}
