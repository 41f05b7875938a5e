package com.ib.tradingview;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a message to the web chart. Depending on the message type it carries the history
 * of a request, a realtime bar update, an error or the indicator inputs, with the id of the
 * request it answers.
 */
public class MessageBody
{
    private String requestId;
    private HistoryBody history;
    private TradingViewBar bar;
    private String error;
    private List<IndicatorInput> indicators;

    public String getRequestId()
    {
        return requestId;
    }

    public void setRequestId(String requestId)
    {
        this.requestId = requestId;
    }

    /** Sets the id of the request answered; same as {@link #setRequestId(String)}. */
    public void a(String requestId)
    {
        setRequestId(requestId);
    }

    public HistoryBody getHistory()
    {
        return history;
    }

    public void setHistory(HistoryBody history)
    {
        this.history = history;
    }

    public TradingViewBar getBar()
    {
        return bar;
    }

    public void setBar(TradingViewBar bar)
    {
        this.bar = bar;
    }

    public String getError()
    {
        return error;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public List<IndicatorInput> getIndicators()
    {
        return indicators;
    }

    /** Sets the indicator inputs sent; the list is copied. */
    public void a(List<IndicatorInput> inputs)
    {
        this.indicators = inputs == null ? null : new ArrayList<>(inputs);
    }
}
