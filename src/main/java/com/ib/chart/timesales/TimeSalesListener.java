package com.ib.chart.timesales;

import feature.timesales.AggregatePoint;

import solleza.xml.Close;
import solleza.xml.DataPoint;
import solleza.xml.Event;
import solleza.xml.Gap;
import solleza.xml.Open;

import java.util.List;

import jutils.Quantity;

/**
 * Receives what a time and sales request returns: single ticks as they arrive, batches of
 * loaded ticks, the session events, the volume and the end of the query.
 */
public interface TimeSalesListener {

    void setVolume(long volume);

    /** Session events; the heads name the schedule before and after them. */
    void onEvents(List<Event> events, String oldHead, String newHead);

    void onGap(Gap gap);

    void onOpen(Open hours);

    void onClose(Close hours);

    void onTrade(DataPoint trade, long recordTime);

    /** @param paused whether the stream is paused, so the ticks are only stored */
    void onTrades(List<? extends DataPoint> trades, long recordTime, boolean paused);

    void onSale(DataPoint trade, long recordTime);

    void onSales(List<? extends DataPoint> trades, long recordTime, boolean paused);

    void onTradeBatch(List<? extends DataPoint> trades, long recordTime, boolean paused);

    void onAsk(DataPoint askPt, long recordTime);

    void onAsks(List<? extends DataPoint> askPts, long recordTime, boolean paused);

    void onBid(DataPoint bidPt, long recordTime);

    void onBids(List<? extends DataPoint> bidPts, long recordTime, boolean paused);

    void onBidAsk(DataPoint bidAskPt, long recordTime);

    void onBidAsks(List<? extends DataPoint> bidAskPts, long recordTime, boolean paused);

    void onAggregate(AggregatePoint aggrPt, long recordTime);

    /** An information text of the server. */
    void onInfo(String info);

    /** The time of the last tick, and of the last row at that time. */
    void onLastTime(long lastTime, long lastRowOfLastTime);

    /** Ticks were added; the view may repaint. */
    void onUpdate();

    /**
     * Handles queued ticks for at most the time.
     *
     * @return when the queue should be processed next; Long.MAX_VALUE when it is empty
     */
    long processQueue(long maxElapsed);

    void onQueryComplete();

    /** The request the next callbacks answer. */
    void setRequestId(int requestId);

    /** The volume and average price up to the time of the last row. */
    void onVolume(long timeLastRowOfLastTime, long diffLastTime, Quantity vol, Quantity wap);
}
