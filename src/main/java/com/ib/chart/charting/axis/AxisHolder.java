package com.ib.chart.charting.axis;

/**
 * Keeps the time axis the plots of a chart share.
 */
public class AxisHolder {

    private PrimaryAxis domainAxis;

    public AxisHolder() {
        this(new PrimaryAxis());
    }

    public AxisHolder(PrimaryAxis domainAxis) {
        this.domainAxis = domainAxis;
    }

    /** The shared time axis; null once released. */
    public PrimaryAxis getDomainAxis() {
        return domainAxis;
    }

    public void setDomainAxis(PrimaryAxis domainAxis) {
        this.domainAxis = domainAxis;
    }
}
