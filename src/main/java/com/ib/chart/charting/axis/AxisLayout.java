package com.ib.chart.charting.axis;

import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.general.DatasetChangeListener;

/**
 * The value axis of one of a chart's plots. Changes of the axis (range, ticks) are passed to the
 * chart's change notifier so the chart is drawn again; destroy detaches the axis.
 */
public class AxisLayout extends NumberAxis implements AxisChangeListener {

    private static final long serialVersionUID = 1L;

    private transient DatasetChangeListener notifier;

    public AxisLayout(String label, DatasetChangeListener notifier) {
        super(label);
        this.notifier = notifier;
        setAutoRangeIncludesZero(false);
        addChangeListener(this);
    }

    @Override
    public void axisChanged(AxisChangeEvent event) {
        DatasetChangeListener target = notifier;
        if (target != null) {
            target.datasetChanged(null);
        }
    }

    /** Detaches the axis from its plot and notifier; it is not used afterwards. */
    public void destroy() {
        removeChangeListener(this);
        notifier = null;
        if (getPlot() != null) {
            removeChangeListener(getPlot());
        }
        setPlot(null);
    }
}
