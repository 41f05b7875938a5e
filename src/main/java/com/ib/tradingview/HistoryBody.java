package com.ib.tradingview;

import java.util.ArrayList;
import java.util.List;

/**
 * The history part of an answer to a history request of the web chart: the bars, the time of the
 * first bar as text and the status ("0" for success).
 */
public class HistoryBody
{
    private List<TradingViewBar> bars = new ArrayList<>();
    private String firstBarTime;
    private String status;

    public List<TradingViewBar> getBars()
    {
        return bars;
    }

    /** Sets the bars; null gives an empty list. */
    public void setBars(List<TradingViewBar> bars)
    {
        this.bars = bars != null ? bars : new ArrayList<>();
    }

    public String getFirstBarTime()
    {
        return firstBarTime;
    }

    public void setFirstBarTime(String firstBarTime)
    {
        this.firstBarTime = firstBarTime;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        return "History[" + bars.size() + " bars, first=" + firstBarTime + ", status=" + status + "]";
    }
}
