package com.ib.chart.plot.scroll;

import com.ib.chart.plot.HighlightingChartPanel;
import com.ib.jolt.util.DontObfuscate;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.Zoomable;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

/**
 *The purpose of this class is to control zooming when scrolling is enabled.
 */
@DontObfuscate
public class ScrollableChartPanel extends HighlightingChartPanel {

    public ScrollableChartPanel(final JFreeChart chart) {
        super(chart);
    }

    /**
      * @param chart             the chart.
      * @param useBuffer         a flag indicating whether to use the off-screen buffer to improve performance (at the expense of memory).
      */
    public ScrollableChartPanel(final JFreeChart chart, final boolean useBuffer) {
        super(chart, useBuffer);
    }

     /**
      * @param chart             the chart.
      * @param useBuffer         a flag indicating whether to use the off-screen buffer to improve performance (at the expense of memory).
      * @param properties        a flag indicating whether or not the chart property editor should be available via the popup menu.
      * @param save              a flag indicating whether or not save options should be available via the popup menu.
      * @param print             a flag indicating whether or not print options should be available via the popup menu.
      * @param zoom              a flag indicating whether or not zoom options should be added to the popup menu.
     */
    public ScrollableChartPanel(final JFreeChart chart, final boolean useBuffer, final boolean properties, final boolean save, final boolean print, final boolean zoom) {
        super(chart, useBuffer, properties, save, print, zoom);
    }

     /**
      * @param chart             the chart.
      * @param width             the preferred width of the panel.
      * @param height            the preferred height of the panel.
      * @param minimumDrawWidth  the minimum width for drawing the chart (uses a scaling transform if necessary).
      * @param minimumDrawHeight the minimum height for drawing the chart (uses a scaling transform if necessary).
      * @param maximumDrawWidth  the maximum width for drawing the chart (uses a scaling transform if necessary).
      * @param maximumDrawHeight the maximum height for drawing the chart (uses a scaling transform if necessary).
      * @param useBuffer         a flag indicating whether to use the off-screen buffer to improve performance (at the expense of memory).
      * @param properties        a flag indicating whether or not the chart property editor should be available via the popup menu.
      * @param save              a flag indicating whether or not save options should be available via the popup menu.
      * @param print             a flag indicating whether or not print options should be available via the popup menu.
      * @param zoom              a flag indicating whether or not zoom options should be added to the popup menu.
      * @param tooltips          a flag indicating whether or not chart entity tooltips should be registered with the <code>ToolTipManager</code>.
    */
   public ScrollableChartPanel(final JFreeChart chart, final int width, final int height, final int minimumDrawWidth, final int minimumDrawHeight, final int maximumDrawWidth, final int maximumDrawHeight, final boolean useBuffer, final boolean properties, final boolean save, final boolean print, final boolean zoom, final boolean tooltips) {
       super(chart, width, height, minimumDrawWidth, minimumDrawHeight, maximumDrawWidth, maximumDrawHeight, useBuffer, properties, save, print, zoom, tooltips);
   }

    /**
     * The selection must have a positive height and a positive
     * width. The negated comparisons also reject NaN.
     */
    public void zoom(final Rectangle2D selection) {
        if (!(selection.getHeight() > 0.0)) {
            return;
        } else if (!(selection.getWidth() > 0.0)) {
            return;
        }

        final Plot p = getChart().getPlot();
        if (p instanceof Zoomable) {
            // The origin is rounded up to whole screen pixels before being translated to Java2D.
            final Point2D selectOrigin = translateScreenToJava2D(new Point((int) Math.ceil(selection.getX()), (int) Math.ceil(selection.getY())));

            final PlotRenderingInfo info = getChartRenderingInfo().getPlotInfo();
            // This uses the data area of the subplot under the selection centre.
            final Rectangle2D dataArea = getScreenDataArea((int) selection.getCenterX(), (int) selection.getCenterY());
            // These are fractions of the data area width. For example, minX 100, width 400 and a
            // selection from 200 to 300 give 0.25 to 0.5.
            final double hLower = (selection.getMinX() - dataArea.getMinX()) / dataArea.getWidth();
            final double hUpper = (selection.getMaxX() - dataArea.getMinX()) / dataArea.getWidth();
            // Vertical fractions are measured from the bottom because Java2D y grows downward. For
            // example, maxY 500, height 400 and a selection y from 300 to 400 give 0.25 to 0.5.
            final double vLower = (dataArea.getMaxY() - selection.getMaxY()) / dataArea.getHeight();
            final double vUpper = (dataArea.getMaxY() - selection.getMinY()) / dataArea.getHeight();
            final Zoomable z = (Zoomable) p;
            if (ScrollableXYPlot.getScrollInfo() == null) {
                z.zoomDomainAxes(hLower, hUpper, info, selectOrigin);
            } else if (z.getOrientation() == PlotOrientation.HORIZONTAL) {
                z.zoomRangeAxes(hLower, hUpper, info, selectOrigin);
                z.zoomDomainAxes(vLower, vUpper, info, selectOrigin);
            } else {
                z.zoomRangeAxes(vLower, vUpper, info, selectOrigin);
                z.zoomDomainAxes(hLower, hUpper, info, selectOrigin);
            }
        }
    }

    /**
     * The tooltip of a data item under the mouse comes from {@link #generateToolTip}, so subclasses
     * can build it; other entities keep their own text.
     */
    @Override
    public String getToolTipText(MouseEvent e) {
        final ChartRenderingInfo info = getChartRenderingInfo();
        final JFreeChart chart = getChart();
        if (info != null && info.getEntityCollection() != null && chart != null && chart.getPlot() instanceof XYPlot) {
            final Point2D p = translateScreenToJava2D(e.getPoint());
            final ChartEntity entity = info.getEntityCollection().getEntity(p.getX(), p.getY());
            if (entity instanceof XYItemEntity) {
                final XYItemEntity item = (XYItemEntity) entity;
                final XYItemRenderer renderer = ((XYPlot) chart.getPlot()).getRendererForDataset(item.getDataset());
                final XYToolTipGenerator generator = renderer != null ? renderer.getToolTipGenerator(item.getSeriesIndex(), item.getItem()) : null;
                return generateToolTip(generator, item.getDataset(), item.getSeriesIndex(), item.getItem());
            }
        }
        return super.getToolTipText(e);
    }

    /** The tooltip text of one data item; null when there is no generator. */
    protected String generateToolTip(XYToolTipGenerator generator, XYDataset dataset, int series, int item) {
        return generator != null ? generator.generateToolTip(dataset, series, item) : null;
    }
}
