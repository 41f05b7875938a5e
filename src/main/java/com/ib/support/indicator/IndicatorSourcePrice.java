package com.ib.support.indicator;

import solleza.settings.SourcePrice;

/**
 * The series of prices of the instrument an indicator is computed from: the trades or one of the
 * quotes. Each has a counterpart among the prices a chart series is drawn from.
 */
public enum IndicatorSourcePrice
{
    TRADES(SourcePrice.TRADES),
    AGG_TRADES(SourcePrice.AGG_TRADES),
    MIDPOINT(SourcePrice.MIDPOINT),
    BID(SourcePrice.BID),
    ASK(SourcePrice.ASK),
    YIELD(SourcePrice.YIELD);

    private final SourcePrice chartPrice;

    IndicatorSourcePrice(SourcePrice chartPrice)
    {
        this.chartPrice = chartPrice;
    }

    /** The chart price of this source. */
    public SourcePrice getChartPrice()
    {
        return chartPrice;
    }

    /**
     * The source of the chart price; the fallback for none or for a chart price no indicator can
     * read, such as the two-valued bid/ask.
     */
    public static IndicatorSourcePrice fromChart(SourcePrice chartPrice, IndicatorSourcePrice fallback)
    {
        if (chartPrice != null)
        {
            for (IndicatorSourcePrice p : values())
            {
                if (p.chartPrice == chartPrice)
                {
                    return p;
                }
            }
        }
        return fallback;
    }

    /** The chart price of the source; trades for none. */
    public static SourcePrice toChart(IndicatorSourcePrice source)
    {
        return source == null ? SourcePrice.TRADES : source.chartPrice;
    }
}
