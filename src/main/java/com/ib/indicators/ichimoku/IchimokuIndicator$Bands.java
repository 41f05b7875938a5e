package com.ib.indicators.ichimoku;

/**
 * The lines of the Ichimoku cloud.
 */
public enum IchimokuIndicator$Bands
{
    TENKAN_SEN,
    KIJUN_SEN,
    SENKOU_SPAN_A,
    SENKOU_SPAN_B,
    CHIKOU_SPAN
}
