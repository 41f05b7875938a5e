package com.ib.support.indicator;

/**
 * Told when the state of the chart an indicator reads from changes, for example when its bars are
 * reloaded.
 */
public interface ChartStateListener
{
    void onChartStateChange();
}
