package com.ib.indicators.kst;

/**
 * The settings of the Know Sure Thing: per component the rate of change period and its smoothing
 * period, and the period of the signal line.
 */
public enum KSTSettings$Property
{
    PERIOD,
    SMOOTHING_PERIOD,
    SIGNAL_PERIOD
}
