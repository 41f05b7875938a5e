package com.ib.indicators.uo;

/**
 * Settings of the ultimate oscillator: the names its short, middle and long averaging periods are
 * stored under.
 */
public final class UltimateOscillatorSettings
{
    /** The period names, shortest first. */
    public static final String[] PERIOD_KEYS = { "shortPeriod", "middlePeriod", "longPeriod" };

    private UltimateOscillatorSettings()
    {
    }
}
