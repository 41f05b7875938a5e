package com.ib.support.indicator;

/**
 * The context an indicator algorithm computes in: the data feed, time zone and precision of the
 * chart it runs for.
 */
public interface CalcContext extends IndicatorContext
{
}
