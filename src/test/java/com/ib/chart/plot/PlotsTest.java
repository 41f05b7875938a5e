/*
 * Checks Plots.findInnermostPlot and Plots.findSelectedCategory. The first goes from a combined
 * plot to the subplot whose data area holds the pointer and pairs it with that subplot's rendering
 * info. The second maps a pointer to the category band under it in either orientation. The
 * combined chart is drawn once to a 400 px image so that the rendering info holds the subplot data
 * areas to test the pointer against.
 */
package com.ib.chart.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.jupiter.api.Test;

/** What the crosshair finds under the pointer: the innermost subplot of a combined chart, and the category of a bar chart. */
class PlotsTest {

    @Test
    void thePointerFindsTheSubplotItIsOverWithThatSubplotsRenderingInfo() {
        CombinedDomainXYPlot combined = new CombinedDomainXYPlot(new NumberAxis());
        XYPlot upper = new XYPlot(null, null, new NumberAxis(), new XYLineAndShapeRenderer());
        XYPlot lower = new XYPlot(null, null, new NumberAxis(), new XYLineAndShapeRenderer());
        combined.add(upper);
        combined.add(lower);
        ChartRenderingInfo info = new ChartRenderingInfo();
        // Drawing fills the rendering info with the plot and subplot areas that the pointer lookup
        // reads.
        new JFreeChart(combined).draw(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).createGraphics(),
                new Rectangle2D.Double(0, 0, 400, 400), info);
        PlotRenderingInfo plotInfo = info.getPlotInfo();
        Rectangle2D lowerArea = plotInfo.getSubplotInfo(1).getDataArea();

        PlotWithRenderingInfo found = Plots.findInnermostPlot(combined, plotInfo, new Point2D.Double(lowerArea.getCenterX(), lowerArea.getCenterY()));
        assertSame(lower, found.getPlot());
        assertSame(plotInfo.getSubplotInfo(1), found.getRenderingInfo());
        // A point outside every data area finds no plot and gives null.
        assertNull(Plots.findInnermostPlot(combined, plotInfo, new Point2D.Double(-50, -50)));
        // A plain plot is returned as the found plot itself, together with the info passed in.
        assertSame(upper, Plots.findInnermostPlot(upper, plotInfo, new Point2D.Double(1, 1)).getPlot()); // a plain plot is itself
    }

    @Test
    void theCategoryUnderThePointerIsTheFirstWhoseBandEndsPastIt() {
        DefaultCategoryDataset data = new DefaultCategoryDataset();
        for (String day : new String[] {"Mon", "Tue", "Wed"}) {
            data.addValue(1, "vol", day);
        }
        CategoryAxis axis = new CategoryAxis();
        // With all margins at zero the three categories split 300 px evenly: Mon 0..100, Tue
        // 100..200, Wed 200..300.
        axis.setLowerMargin(0);
        axis.setUpperMargin(0);
        axis.setCategoryMargin(0);
        CategoryPlot plot = new CategoryPlot(data, axis, new NumberAxis(), null);
        Rectangle2D area = new Rectangle2D.Double(0, 0, 300, 90);
        assertEquals("Tue", Plots.findSelectedCategory(plot, axis, area, new Point2D.Double(150, 80)));
        // -5 lies before Mon's band ends at 100, so Mon is found even though the point is left of
        // the area.
        assertEquals("Mon", Plots.findSelectedCategory(plot, axis, area, new Point2D.Double(-5, 80)));
        // 310 is past the end of every band, so no category is found.
        assertNull(Plots.findSelectedCategory(plot, axis, area, new Point2D.Double(310, 80)));
        plot.setOrientation(PlotOrientation.HORIZONTAL); // categories then run down the y axis
        // Horizontally the bands split the 90 px height into 30 each, and y 70 falls in Wed's
        // band, 60..90.
        assertEquals("Wed", Plots.findSelectedCategory(plot, axis, area, new Point2D.Double(5, 70)));
        // A plot with no dataset gives null.
        assertNull(Plots.findSelectedCategory(new CategoryPlot(), axis, area, new Point2D.Double(5, 5)));
    }
}
