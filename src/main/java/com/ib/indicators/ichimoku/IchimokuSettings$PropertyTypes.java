package com.ib.indicators.ichimoku;

/**
 * The settings kept for each line of the Ichimoku cloud; each is stored under a name made of the
 * line and the setting.
 */
public enum IchimokuSettings$PropertyTypes
{
    CALCULATION_PERIOD;

    /** The name the setting of band is stored under, for example KIJUN_SEN_CALCULATION_PERIOD. */
    public String propertyName(IchimokuIndicator$Bands band)
    {
        return band.name() + "_" + name();
    }
}
