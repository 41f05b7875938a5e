package com.ib.chart.plot.scroll;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.junit.jupiter.api.Test;

/** Dragging a box on a scrollable chart zooms both axes to the part of the data area the box covers. */
class ScrollableChartPanelTest {

    @Test
    void aBoxZoomsBothAxesAndAFlatOneZoomsNothing() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NumberAxis time = new NumberAxis();
            time.setRange(0, 100);
            NumberAxis price = new NumberAxis();
            price.setRange(0, 100);
            XYPlot plot = new XYPlot(null, time, price, new XYLineAndShapeRenderer());
            ScrollableChartPanel panel = new ScrollableChartPanel(new JFreeChart(plot), false);
            panel.setSize(400, 300);
            panel.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
            Rectangle2D data = panel.getScreenDataArea();

            panel.zoom(new Rectangle2D.Double(data.getX(), data.getY(), 0, data.getHeight()));
            assertEquals(new Range(0, 100), time.getRange(), "no width");
            panel.zoom(new Rectangle2D.Double(data.getX(), data.getY(), data.getWidth(), 0));
            assertEquals(new Range(0, 100), time.getRange(), "no height");

            // the left half across, the lower quarter of the height
            panel.zoom(new Rectangle2D.Double(data.getX(), data.getMaxY() - data.getHeight() / 4, data.getWidth() / 2, data.getHeight() / 4));
            assertEquals(0, time.getLowerBound(), 1e-6);
            assertEquals(50, time.getUpperBound(), 1e-6);
            assertEquals(0, price.getLowerBound(), 1e-6);
            assertEquals(25, price.getUpperBound(), 1e-6);
        });
    }
}
