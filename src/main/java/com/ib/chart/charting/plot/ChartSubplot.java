package com.ib.chart.charting.plot;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.plot.CombinedDomainXYPlot;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.axis.PrimaryAxis;

/**
 * The plots of a chart stacked over the shared time axis: the price plot, the volume plot, the
 * study plots and the volume histogram. Work that must wait for the plots to settle is queued
 * by name and run once on the event thread.
 */
public class ChartSubplot extends CombinedDomainXYPlot {

    private static final long serialVersionUID = 1L;

    private final transient Chart chart;
    private final transient Map<String, Runnable> deferred = new LinkedHashMap<>();
    private transient ChartPlot2 histogramPlot;
    private boolean disposed;

    public ChartSubplot(PrimaryAxis domainAxis, Chart chart) {
        super(domainAxis);
        this.chart = chart;
        setGap(ChartPlot.DEFAULT_GAP);
    }

    public Chart getChart() {
        return chart;
    }

    /** Turns change events on or off; the chart is repainted when they are turned on. */
    public void setNotifyEnabled(boolean enabled) {
        setNotify(enabled);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ChartPlot2> getSubplots() {
        return super.getSubplots();
    }

    /**
     * Runs the task on the event thread after the current work; a task queued again under the same
     * name before it ran replaces the earlier one.
     */
    public void schedule(String name, Runnable task) {
        boolean post;
        synchronized (deferred) {
            if (disposed) {
                return;
            }
            post = deferred.isEmpty();
            deferred.put(name, task);
        }
        if (post) {
            SwingUtilities.invokeLater(this::runDeferred);
        }
    }

    private void runDeferred() {
        Runnable[] tasks;
        synchronized (deferred) {
            tasks = deferred.values().toArray(new Runnable[0]);
            deferred.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /** Shows the range axes left, right or on both sides; a dual axis takes the other side. */
    public void configureRangeAxes(boolean left, boolean right, boolean dual) {
        for (ChartPlot2 plot : getSubplots()) {
            if (plot == histogramPlot || plot.getRangeAxis() == null) {
                continue;
            }
            plot.getRangeAxis().setVisible(left || right);
            plot.setRangeAxisLocation(0, left && !right ? AxisLocation.BOTTOM_OR_LEFT : AxisLocation.BOTTOM_OR_RIGHT, false);
            if (dual && plot.getRangeAxisCount() > 1 && plot.getRangeAxis(1) != null) {
                plot.getRangeAxis(1).setVisible(left || right);
                plot.setRangeAxisLocation(1, left && !right ? AxisLocation.BOTTOM_OR_RIGHT : AxisLocation.BOTTOM_OR_LEFT, false);
            }
        }
        fireChangeEvent();
    }

    /** Shows or hides the gridlines of every plot. */
    public void configureGridlines(boolean domain, boolean range) {
        for (ChartPlot2 plot : getSubplots()) {
            plot.setDomainGridlinesVisible(domain);
            plot.setRangeGridlinesVisible(range);
        }
        fireChangeEvent();
    }

    /** The volume histogram plot, kept apart from the time-based plots' axis settings. */
    public void setHistogramPlot(ChartPlot2 plot) {
        this.histogramPlot = plot;
        fireChangeEvent();
    }

    public ChartPlot2 getHistogramPlot() {
        return histogramPlot;
    }

    /** The plot with the title, or null. */
    public ChartPlot2 findPlot(String name) {
        for (ChartPlot2 plot : getSubplots()) {
            if (name != null && name.equals(plot.getTitle())) {
                return plot;
            }
        }
        return null;
    }

    /** Removes every plot and drops the queued work. */
    public void dispose() {
        synchronized (deferred) {
            disposed = true;
            deferred.clear();
        }
        for (ChartPlot2 plot : getSubplots().toArray(new ChartPlot2[0])) {
            remove(plot);
        }
        histogramPlot = null;
    }
}
