package com.ib.chart.charting.plot;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.concurrent.atomic.AtomicInteger;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.chart.plot.XYPlot;

import com.ib.chart.charting.Chart;

/**
 * One plot of a chart (the price plot, the volume plot or a study plot). It knows its chart,
 * remembers where it was last drawn and can be hidden on its own.
 */
@SuppressWarnings("serial")
public class ChartPlot2 extends XYPlot {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final transient Chart chart;
    private final String title;
    private final int id = NEXT_ID.incrementAndGet();
    private boolean hidden;
    private boolean enabled = true;
    private double zoomFactor = 1.0;
    private Rectangle2D plotArea;
    private Rectangle2D dataArea;

    public ChartPlot2(Chart chart, String title) {
        this.chart = chart;
        this.title = title;
    }

    /** The chart of a plot. */
    public static Chart chartOf(ChartPlot2 plot) {
        return plot.chart;
    }

    public Chart getChart() {
        return chart;
    }

    /** The chart owning the plot; the same as getChart(). */
    public Chart getOwner() {
        return chart;
    }

    /** The name of the plot, shown as the legend header. */
    public String getTitle() {
        return title;
    }

    /** Number of the plot, unique among the plots of the session. */
    public int getId() {
        return id;
    }

    /** Whether the user hid this plot. */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        if (this.hidden != hidden) {
            this.hidden = hidden;
            chart.scheduleRedraw(false);
        }
    }

    /** Whether the plot is shown: neither it nor its chart is hidden. */
    public boolean isVisible() {
        return !hidden && !chart.isHidden();
    }

    /** Whether the plot is visible and was drawn on a non-empty area. */
    public boolean isShowing() {
        return isVisible() && plotArea != null && !plotArea.isEmpty();
    }

    /** Whether the plot takes mouse interaction. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The vertical zoom of the plot, 1 when not zoomed. */
    public double getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomFactor(double zoomFactor) {
        this.zoomFactor = zoomFactor;
        chart.scheduleRedraw(false);
    }

    /** The whole area the plot was last drawn on, or null before the first draw. */
    public Rectangle2D getPlotArea() {
        return plotArea;
    }

    /** The area inside the axes the plot was last drawn on, or null before the first draw. */
    public Rectangle2D getDataArea() {
        return dataArea;
    }

    /** Sets the chart's font on the tick labels of every axis of the plot. */
    public void applyTickFont() {
        Font font = chart.getFontType().getFont();
        for (int i = 0; i < getDomainAxisCount(); i++) {
            ValueAxis axis = getDomainAxis(i);
            if (axis != null) {
                axis.setTickLabelFont(font);
            }
        }
        for (int i = 0; i < getRangeAxisCount(); i++) {
            ValueAxis axis = getRangeAxis(i);
            if (axis != null) {
                axis.setTickLabelFont(font);
            }
        }
    }

    /** Removes the annotations and datasets of the plot. */
    public void clear() {
        clearAnnotations();
        for (int i = 0; i < getDatasetCount(); i++) {
            setDataset(i, null);
        }
    }

    @Override
    public void draw(Graphics2D g2, Rectangle2D area, Point2D anchor, PlotState parentState, PlotRenderingInfo info) {
        plotArea = (Rectangle2D) area.clone();
        if (!isVisible()) {
            return;
        }
        PlotRenderingInfo state = info != null ? info : new PlotRenderingInfo(null);
        super.draw(g2, area, anchor, parentState, state);
        dataArea = (Rectangle2D) state.getDataArea().clone();
    }
}
