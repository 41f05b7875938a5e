/*
 * Turns mouse movement over the panel into a domain crosshair value and per-plot highlight
 * updates. Each constructor calls installHighlighting after the superclass has built the panel; it
 * registers one adapter whose moves and drags go to highlightAt and whose exit goes to
 * clearHighlight. highlightAt turns the screen point into a domain value on the subplot under it
 * and applies that value to the root plot and every subplot. Both methods do nothing unless the
 * chart's plot is an XYPlot.
 */
package com.ib.chart.plot;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.CombinedRangeXYPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;

/**
 * Chart panel that highlights the data under the mouse: moving over the data area puts the domain
 * crosshair at the mouse position and lets each highlighting plot label the values there; leaving
 * the panel removes the labels.
 */
public class HighlightingChartPanel extends ChartPanel {

    private static final long serialVersionUID = 1L;

    public HighlightingChartPanel(final JFreeChart chart) {
        super(chart);
        installHighlighting();
    }

    public HighlightingChartPanel(final JFreeChart chart, final boolean useBuffer) {
        super(chart, useBuffer);
        installHighlighting();
    }

    public HighlightingChartPanel(final JFreeChart chart, final boolean useBuffer, final boolean properties, final boolean save,
            final boolean print, final boolean zoom) {
        super(chart, useBuffer, properties, save, print, zoom);
        installHighlighting();
    }

    public HighlightingChartPanel(final JFreeChart chart, final int width, final int height, final int minimumDrawWidth,
            final int minimumDrawHeight, final int maximumDrawWidth, final int maximumDrawHeight, final boolean useBuffer,
            final boolean properties, final boolean save, final boolean print, final boolean zoom, final boolean tooltips) {
        super(chart, width, height, minimumDrawWidth, minimumDrawHeight, maximumDrawWidth, maximumDrawHeight, useBuffer,
                properties, save, print, zoom, tooltips);
        installHighlighting();
    }

    private void installHighlighting() {
        final MouseAdapter handler = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                highlightAt(e.getPoint());
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                // Dragging updates the highlight the same way as a plain move.
                highlightAt(e.getPoint());
            }

            @Override
            public void mouseExited(MouseEvent e) {
                clearHighlight();
            }
        };
        // The same adapter goes into both lists: moves and drags arrive only through the motion
        // listener, and mouseExited only through the mouse listener.
        addMouseMotionListener(handler);
        addMouseListener(handler);
    }

    /**
     * Puts the domain crosshair at the screen point and updates the highlighted values; outside
     * the data area the highlight is removed.
     */
    public void highlightAt(Point screenPoint) {
        final JFreeChart chart = getChart();
        if (chart == null || !(chart.getPlot() instanceof XYPlot)) {
            return;
        }
        final XYPlot plot = (XYPlot) chart.getPlot();
        // For a combined plot this is the data area of the subplot under the point, in screen
        // coordinates.
        final Rectangle2D dataArea = getScreenDataArea(screenPoint.x, screenPoint.y);
        if (dataArea == null || !dataArea.contains(screenPoint)) {
            clearHighlight();
            return;
        }
        // The subplot's own domain axis and axis edge do the conversion, so the value matches what
        // is drawn under the pointer.
        final XYPlot target = subplotAt(plot, screenPoint);
        final ValueAxis domainAxis = target.getDomainAxis();
        // Here the method returns without clearing, so any earlier highlight stays on screen.
        if (domainAxis == null) {
            return;
        }
        final Point2D java2D = translateScreenToJava2D(screenPoint);
        // java2DToValue needs the point and the area in the same Java2D space. Converting the
        // screen area's corners handles a scaled panel: at scale 2, screen x 400 becomes 200, and
        // the area 100..700 becomes 50..350.
        final Rectangle2D java2DArea = scaledDataArea(screenPoint);
        final double value = domainAxis.java2DToValue(java2D.getX(), java2DArea, target.getDomainAxisEdge());
        // Every plot in the hierarchy gets the same crosshair value. Each highlighting plot is
        // also handed the root plot, not the subplot.
        for (XYPlot p : xyPlots(plot)) {
            // Passing false sends no change event per plot; the single repaint below redraws once.
            p.setDomainCrosshairValue(value, false);
            if (p instanceof HighlightingXYPlot) {
                ((HighlightingXYPlot) p).updateDataTicks(plot);
            }
        }
        repaint();
    }

    /** Removes the labels and selections of all highlighting plots. */
    public void clearHighlight() {
        final JFreeChart chart = getChart();
        if (chart == null || !(chart.getPlot() instanceof XYPlot)) {
            return;
        }
        final XYPlot plot = (XYPlot) chart.getPlot();
        for (XYPlot p : xyPlots(plot)) {
            if (p instanceof HighlightingXYPlot) {
                ((HighlightingXYPlot) p).clearDataTicks(plot);
            }
        }
        repaint();
    }

    private Rectangle2D scaledDataArea(Point screenPoint) {
        final Rectangle2D screenArea = getScreenDataArea(screenPoint.x, screenPoint.y);
        // Casting the corners to int drops their fractions, so the area can be off by under one
        // pixel. Callers must already have found a data area at this point, because a null area
        // here would throw.
        final Point2D min = translateScreenToJava2D(new Point((int) screenArea.getMinX(), (int) screenArea.getMinY()));
        final Point2D max = translateScreenToJava2D(new Point((int) screenArea.getMaxX(), (int) screenArea.getMaxY()));
        return new Rectangle2D.Double(min.getX(), min.getY(), max.getX() - min.getX(), max.getY() - min.getY());
    }

    /** The subplot under the point for a combined plot, else the plot itself. */
    private XYPlot subplotAt(XYPlot plot, Point screenPoint) {
        // Before the first drawing there is no rendering info, so the root plot is used.
        if (getChartRenderingInfo() == null || getChartRenderingInfo().getPlotInfo() == null) {
            return plot;
        }
        final Point2D java2D = translateScreenToJava2D(screenPoint);
        // getSubplotIndex returns -1 when no subplot holds the point; the range check below then
        // falls back to the root plot.
        final int index = getChartRenderingInfo().getPlotInfo().getSubplotIndex(java2D);
        final List<XYPlot> subplots = subplots(plot);
        return index >= 0 && index < subplots.size() ? subplots.get(index) : plot;
    }

    /** The plot and, for a combined plot, its subplots. */
    private static List<XYPlot> xyPlots(XYPlot plot) {
        // The root plot always comes first, ahead of its subplots.
        final List<XYPlot> result = new ArrayList<>();
        result.add(plot);
        result.addAll(subplots(plot));
        return result;
    }

    @SuppressWarnings("unchecked")
    private static List<XYPlot> subplots(XYPlot plot) {
        final List<? extends Plot> subplots;
        if (plot instanceof CombinedDomainXYPlot) {
            subplots = ((CombinedDomainXYPlot) plot).getSubplots();
        } else if (plot instanceof CombinedRangeXYPlot) {
            subplots = ((CombinedRangeXYPlot) plot).getSubplots();
        } else {
            // A plot that is not combined has no subplots, so xyPlots then returns only the root.
            return new ArrayList<>();
        }
        final List<XYPlot> result = new ArrayList<>();
        for (Plot p : subplots) {
            // Subplots that are not XYPlots are skipped, so the subplot list can be shorter than
            // the rendering info's subplot count.
            if (p instanceof XYPlot) {
                result.add((XYPlot) p);
            }
        }
        return result;
    }
}
