package com.ib.indicators;

import com.ib.support.indicator.ChartPeriod;

/**
 * Parameters of an indicator, read from and written to the chart period that stores them.
 * Implementations override one name of each pair; the others forward to it.
 */
public interface IndicatorSetting
{
    default void load(ChartPeriod period)
    {
        loadSettings(period);
    }

    default void loadSettings(ChartPeriod period)
    {
        readFrom(period);
    }

    /** Settings without parameters read nothing. */
    default void readFrom(ChartPeriod period)
    {
    }

    default void save(ChartPeriod period)
    {
        saveSettings(period);
    }

    default void saveSettings(ChartPeriod period)
    {
        writeTo(period);
    }

    /** Settings without parameters write nothing. */
    default void writeTo(ChartPeriod period)
    {
    }
}
