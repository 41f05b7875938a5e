/*
 * Gives a series a fixed reference to its owning indicator host; getHost and getIndicator both
 * return that host, and toString prints the series through its own debug summary.
 */
package com.ib.support.indicator;

/**
 * Base of the series an indicator host owns.
 */
public abstract class IndicatorSeriesBase implements Series
{
    private final IndicatorHost host;

    protected IndicatorSeriesBase(IndicatorHost host)
    {
        this.host = host;
    }

    public IndicatorHost getHost()
    {
        return host;
    }

    public IndicatorHost getIndicator()
    {
        return host;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // INFO ranks above FINE, so only the name and bar count are printed, not each bar's time
        // and value.
        appendDebugInfo(sb, java.util.logging.Level.INFO);
        return sb.toString();
    }
}
