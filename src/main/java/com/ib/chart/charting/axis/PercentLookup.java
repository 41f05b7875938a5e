package com.ib.chart.charting.axis;

import org.jfree.data.DomainInfo;

import com.ib.chart.charting.Chart;

import jutils.StringUtils;

/**
 * Base of the rules that fit a chart's time axis to its data: it knows the axis, the data whose
 * time span is shown and the chart; subclasses set the axis range in updateRange.
 */
public abstract class PercentLookup {

    private final AccountChangeListener axis;
    private final DomainInfo domainInfo;
    private final Chart chart;

    protected PercentLookup(AccountChangeListener axis, DomainInfo domainInfo, Chart chart) {
        this.axis = axis;
        this.domainInfo = domainInfo;
        this.chart = chart;
    }

    /** Sets the axis range from the data. */
    public abstract void updateRange();

    public AccountChangeListener getAxis() {
        return axis;
    }

    public Chart getChart() {
        return chart;
    }

    public DomainInfo getDomainInfo() {
        return domainInfo;
    }

    /** Time of the first data item, in epoch ms; Long.MIN_VALUE without data. */
    protected long getDataStart() {
        double lower = domainInfo == null ? Double.NaN : domainInfo.getDomainLowerBound(true);
        return Double.isNaN(lower) ? Long.MIN_VALUE : (long) lower;
    }

    /** Time of the last data item, in epoch ms; Long.MIN_VALUE without data. */
    protected long getDataEnd() {
        double upper = domainInfo == null ? Double.NaN : domainInfo.getDomainUpperBound(true);
        return Double.isNaN(upper) ? Long.MIN_VALUE : (long) upper;
    }

    protected boolean isValidTime(long time) {
        return StringUtils.isValidTime(time);
    }
}
