package com.ib.chart.charting.annotations;

/**
 * An annotation drawn at a point of the chart, indexed by where it lies.
 */
public interface ChartAnnotation
{
    /** Where the annotation lies on the domain (time) axis. */
    double getX();

    /** Where the annotation lies on the range (price) axis. */
    double getY();

    /** The domain value the annotation is indexed under; its x. */
    default double getDomainValue()
    {
        return getX();
    }

    /** The range value of the annotation; its y. */
    default double getRangeValue()
    {
        return getY();
    }
}
