/*
 * Checks box zoom on the forward rate chart panel. The test fixes both axis ranges, then lays out
 * the panel and paints it into an off-screen image so that getScreenDataArea has real bounds. A
 * zoom with a zero-height box must leave both ranges unchanged. A box over the middle half of the
 * data area in each direction must narrow time from 0–1000 to about 250–750 and the rate from 0–10
 * to about 2.5–7.5.
 */
package ia.irview.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.junit.jupiter.api.Test;

import ia.irview.InterestRateTabContent;
import ia.irview.model.ContentInterestRateView;
import ia.irview.model.InterestRateManager;

/** Mouse zoom on the forward rate chart: a dragged box zooms both axes; a flat box does nothing. */
class ZoomableChartPanelTest {

    @Test
    void boxZoomNarrowsBothAxesAndAFlatBoxIsIgnored() throws Exception {
        Range[] seen = new Range[6];
        SwingUtilities.invokeAndWait(() -> {
            ForwardRateView view = new ForwardRateView(
                    new InterestRateManager(new InterestRateTabContent(new ContentInterestRateView())));
            ChartPanel panel = ToolsMenuTest.find(view);
            XYPlot plot = panel.getChart().getXYPlot();
            // Auto range is turned off so the fixed ranges below are not recomputed from the
            // chart's data.
            plot.getDomainAxis().setAutoRange(false);
            plot.getDomainAxis().setRange(0, 1000);
            plot.getRangeAxis().setAutoRange(false);
            plot.getRangeAxis().setRange(0, 10);
            // The panel has no window, so it is sized and laid out by hand.
            panel.setSize(800, 500);
            panel.doLayout();
            BufferedImage image = new BufferedImage(800, 500, BufferedImage.TYPE_INT_ARGB);
            // The screen data area is taken from the last rendering, so the panel must be painted
            // once before it is read.
            panel.paint(image.getGraphics());
            Rectangle2D area = panel.getScreenDataArea();
            seen[0] = plot.getDomainAxis().getRange();
            seen[1] = plot.getRangeAxis().getRange();
            // The box is 50 pixels wide but 0 high.
            panel.zoom(new Rectangle2D.Double(area.getCenterX(), area.getCenterY(), 50, 0));
            seen[2] = plot.getDomainAxis().getRange();
            seen[3] = plot.getRangeAxis().getRange();
            // The box starts a quarter in from the left and top and is half as wide and half as
            // high. Screen y grows downward, but the middle half is symmetric, so the rate still
            // maps to 2.5–7.5: for example 10 × 1/4 = 2.5.
            panel.zoom(new Rectangle2D.Double(area.getMinX() + area.getWidth() / 4, area.getMinY() + area.getHeight() / 4,
                    area.getWidth() / 2, area.getHeight() / 2));
            seen[4] = plot.getDomainAxis().getRange();
            seen[5] = plot.getRangeAxis().getRange();
        });
        assertEquals(seen[0], seen[2], "a zero-height box leaves the time axis");
        assertEquals(seen[1], seen[3], "and the rate axis");
        // The tolerances absorb the pixel rounding of the screen box.
        assertEquals(250, seen[4].getLowerBound(), 15);
        assertEquals(750, seen[4].getUpperBound(), 15);
        assertEquals(2.5, seen[5].getLowerBound(), 0.2);
        assertEquals(7.5, seen[5].getUpperBound(), 0.2);
    }
}
