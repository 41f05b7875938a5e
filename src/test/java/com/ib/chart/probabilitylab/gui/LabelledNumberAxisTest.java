package com.ib.chart.probabilitylab.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;
import org.junit.jupiter.api.Test;

import feature.probabilitylab.model.ProbabilityModel;

/** The probability chart's price axis reserves and steps over room for its second row of labels below the strikes. */
class LabelledNumberAxisTest {

    @Test
    void theSecondLabelRowGetsRoomBelowTheAxis() throws Exception {
        ProbabilityChart[] chart = new ProbabilityChart[1];
        SwingUtilities.invokeAndWait(() -> chart[0] = new ProbabilityChart(new ProbabilityModel()));
        try {
            XYPlot plot = ProbabilityChart.getPlot(chart[0]);
            NumberAxis axis = (NumberAxis) plot.getDomainAxis();
            axis.setRange(90, 140);
            NumberAxis plain = new NumberAxis();
            plain.setRange(90, 140);
            Graphics2D g2 = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics();
            Rectangle2D area = new Rectangle2D.Double(0, 0, 400, 300);
            AxisSpace space = axis.reserveSpace(g2, plot, area, RectangleEdge.BOTTOM, null);
            AxisSpace base = plain.reserveSpace(g2, plot, area, RectangleEdge.BOTTOM, null);
            assertEquals(base.getBottom() + axis.getLabelFont().getSize(), space.getBottom(), 1e-9);

            // the cursor steps over one label row plus the 15 pixel shift of the first row
            AxisState state = axis.draw(g2, 250, area, new Rectangle2D.Double(0, 0, 400, 250), RectangleEdge.BOTTOM, null);
            double row = state.getCursor() - 265;
            assertTrue(row > 0 && row < 2 * axis.getTickLabelFont().getSize(), "row " + row);
        } finally {
            SwingUtilities.invokeAndWait(chart[0]::close);
        }
    }
}
