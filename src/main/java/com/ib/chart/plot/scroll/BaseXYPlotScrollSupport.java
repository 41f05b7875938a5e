package com.ib.chart.plot.scroll;

import java.util.HashMap;
import java.util.Map;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

/**
 * Common part of the scroll supports: the plot and axis direction scrolled, whether the bar runs
 * vertically, the lock state and the datasets handed over. It follows the changes of the plot's
 * axis of its direction.
 */
public abstract class BaseXYPlotScrollSupport implements XYPlotScrollSupport, AxisChangeListener {
    private final XYPlot plot;
    private final AxisType axisType;
    private final ValueAxis watchedAxis;
    private final Map<Integer, XYDataset> datasets = new HashMap<>();
    private boolean locked;

    protected BaseXYPlotScrollSupport(XYPlot plot, AxisType axisType) {
        this.plot = plot;
        this.axisType = axisType;
        this.watchedAxis = axisType.getAxis(plot);
        if (watchedAxis != null) {
            watchedAxis.addChangeListener(this);
        }
    }

    public XYPlot getPlot() {
        return plot;
    }

    public AxisType getAxisType() {
        return axisType;
    }

    /** True when the bar runs vertically: the range axis of a vertical plot, the domain axis of a horizontal one */
    public boolean isVertical() {
        boolean verticalPlot = plot.getOrientation() == PlotOrientation.VERTICAL;
        return (axisType == AxisType.RANGE) == verticalPlot;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(boolean lock) {
        locked = lock;
    }

    /** Keeps the dataset handed over for the index */
    @Override
    public void setDataset(int index, XYDataset dataset) {
        if (dataset == null) {
            datasets.remove(index);
        } else {
            datasets.put(index, dataset);
        }
    }

    /** The dataset last handed over for the index, or null */
    protected XYDataset getDataset(int index) {
        return datasets.get(index);
    }

    /** Redraws the bar after its axis changed */
    @Override
    public void axisChanged(AxisChangeEvent event) {
        getScrollBar().repaint();
    }

    @Override
    public void destroy() {
        if (watchedAxis != null) {
            watchedAxis.removeChangeListener(this);
        }
        datasets.clear();
    }
}
