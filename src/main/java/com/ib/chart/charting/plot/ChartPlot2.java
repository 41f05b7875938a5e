package com.ib.chart.charting.plot;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.chart.plot.XYPlot;

import com.ib.chart.charting.Chart;

import belvalio.chart.TwsGraphSettings;

import jclient.Contract2;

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
    /** The area the plot's legend was last drawn in; null when it has none. */
    private Rectangle2D legendArea;
    /** The contract the plot shows, when not the chart's main one. */
    private Contract2 symbol;
    /** Marks and buttons drawn over the plot, in drawing order. */
    private final List<PlotItem> items = new CopyOnWriteArrayList<PlotItem>();

    public ChartPlot2(Chart chart, String title) {
        this.chart = chart;
        this.title = title;
    }

    /** The chart of a plot. */
    public static Chart chartOf(ChartPlot2 plot) {
        return plot.chart;
    }

    /** The marks and buttons drawn over a plot; callers add and remove items in it. */
    public static List<PlotItem> itemsOf(ChartPlot2 plot) {
        return plot.items;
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

    /** The contract the plot shows: its own one, else the chart's main contract; null for none. */
    public Contract2 getSymbol() {
        if (symbol != null) {
            return symbol;
        }
        TwsGraphSettings graph = chart.getConfig().getGraphSettings();
        return graph == null ? null : graph.getSymbol();
    }

    public void setSymbol(Contract2 symbol) {
        this.symbol = symbol;
    }

    /** The area the plot's legend was last drawn in, or null when it has none. */
    public Rectangle2D getLegendArea() {
        return legendArea;
    }

    public void setLegendArea(Rectangle2D legendArea) {
        this.legendArea = legendArea;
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
        for (PlotItem item : items) {
            item.draw(g2, dataArea, state);
        }
    }
}
