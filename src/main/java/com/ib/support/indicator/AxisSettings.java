package com.ib.support.indicator;

/**
 * How a value axis of an indicator plot is scaled.
 */
public interface AxisSettings
{
    String getName();

    /** Fixed range of the axis, or null for an automatic range. */
    PriceRange getRange();

    /** Distance between tick marks; 0 lets the axis choose. */
    double getTick();

    boolean isAutoRangeIncludesZero();

    boolean isHighScale();
}
