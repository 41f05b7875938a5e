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
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.xy.XYDataset;

import com.ib.chart.charting.rendering.RendererFactory;

import cybezo.data.series.SeriesCollection;
import cybezo.data.series.SeriesItem;

import solleza.data.BaseSeries;
import solleza.data.SeriesInfo;

import com.ib.chart.charting.Chart;

import belvalio.chart.TwsGraphSettings;

import jclient.Contract2;

/**
 * One plot of a chart (the price plot, the volume plot or a study plot). It knows its chart,
 * remembers where it was last drawn and can be hidden on its own.
 */
@SuppressWarnings("serial")
public class ChartPlot2 extends XYPlot implements HMDSPlot {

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
    /** The part of the chart the plot shows. */
    private HMDSPlot.Type type = HMDSPlot.Type.SEPARATE;
    /** The series the plot shows, in the order added (its legend entries). */
    private final List<Object> shownSeries = new CopyOnWriteArrayList<Object>();
    /** The series collection whose items the plot lists; null for none. */
    private transient SeriesCollection boundSeries;
    /** Markers drawn over the plot after the data; null for none. */
    private transient ChartMarkerSet<? extends PlotItem> markers;

    public ChartPlot2(Chart chart, String title) {
        this.chart = chart;
        this.title = title;
    }

    /**
     * A plot of the given part of the chart, showing the dataset on the axes with the renderer the
     * factory gives. Without a domain axis the plot is meant to sit in a combined plot that lends
     * it the shared time axis.
     */
    public ChartPlot2(Chart chart, XYDataset dataset, ValueAxis domainAxis, ValueAxis rangeAxis, RendererFactory factory,
            String title, HMDSPlot.Type type) {
        super(dataset, domainAxis, rangeAxis, factory == null ? null : factory.getRenderer());
        this.chart = chart;
        this.title = title;
        this.type = type;
    }

    /** A study plot of the chart, hidden or shown; it uses the shared time axis of its combined plot. */
    public static ChartPlot2 create(Chart chart, XYDataset dataset, ValueAxis rangeAxis, RendererFactory factory, String title,
            HMDSPlot.Type type, boolean hidden) {
        ChartPlot2 plot = new ChartPlot2(chart, dataset, null, rangeAxis, factory, title, type);
        plot.hidden = hidden;
        return plot;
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
        ChartMarkerSet<? extends PlotItem> shownMarkers = markers;
        if (shownMarkers != null) {
            shownMarkers.drawAll(g2, dataArea, state);
        }
    }

    @Override
    public HMDSPlot.Type getType() {
        return type;
    }

    /** Turns change events of the plot on or off; turning them on repaints the plot. */
    public void setNotifyEnabled(boolean enabled) {
        setNotify(enabled);
    }

    /** Lists a series in the plot's legend. */
    public void addSeries(SeriesInfo info) {
        if (info != null && !shownSeries.contains(info)) {
            shownSeries.add(info);
        }
    }

    /** Lists the bar series of the chart's main graph in the plot's legend. */
    public void addSeries(BaseSeries series) {
        if (series != null && !shownSeries.contains(series)) {
            shownSeries.add(series);
        }
    }

    /** Removes a series from the legend. */
    public boolean removeSeries(Object series) {
        return shownSeries.remove(series);
    }

    /** The series listed in the plot's legend: SeriesInfo or BaseSeries entries. */
    public List<Object> getShownSeries() {
        return shownSeries;
    }

    /** Lists the items of the collection from now on; the legend is rebuilt whenever it changes. */
    public void bindSeries(SeriesCollection series) {
        if (boundSeries != null) {
            boundSeries.removeChangeListener(seriesListener);
        }
        boundSeries = series;
        if (series != null) {
            series.addChangeListener(seriesListener);
            relistSeries();
        }
    }

    private final transient DatasetChangeListener seriesListener = new DatasetChangeListener() {
        @Override
        public void datasetChanged(DatasetChangeEvent event) {
            relistSeries();
        }
    };

    private void relistSeries() {
        SeriesCollection series = boundSeries;
        if (series == null) {
            return;
        }
        shownSeries.clear();
        for (SeriesItem item : series) {
            shownSeries.add(item);
        }
    }

    /** The markers drawn over the plot. */
    public void setMarkers(ChartMarkerSet<? extends PlotItem> markers) {
        this.markers = markers;
        fireChangeEvent();
    }

    public ChartMarkerSet<? extends PlotItem> getMarkers() {
        return markers;
    }

    /** Adds a mark or button drawn over the plot. */
    public void addPlotItem(PlotItem item) {
        if (item != null && !items.contains(item)) {
            items.add(item);
            fireChangeEvent();
        }
    }

    /** Annotations were added to the chart: the plot is drawn again to show them. */
    public void onAnnotationsAdded() {
        fireChangeEvent();
    }
}
