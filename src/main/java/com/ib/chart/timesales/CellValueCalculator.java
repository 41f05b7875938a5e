package com.ib.chart.timesales;

import feature.timesales.TimeSalesRecord;

import solleza.xml.Close;
import solleza.xml.Event;
import solleza.xml.Gap;
import solleza.xml.Open;
import solleza.xml.TimedRecord;

import java.util.List;

import jtable.basic.ColumnLayout2;

import jutils.Quantity;

/**
 * Receives the time and sales data of a query: single records as they arrive, batches of loaded
 * records, the session events and the state of the query.
 */
public interface CellValueCalculator {

    /** Sets the row offset the data is shown from. */
    void setOffset(int offset);

    /** The time range the query covers, ms since the epoch. */
    void setRange(long from, long to);

    void onGap(Gap gap);

    void onOpen(Open open);

    void onClose(Close close);

    void onEvents(List<Event> events, String exchange, String status);

    /** Whether records are still held back and not yet shown. */
    boolean hasPending();

    /** The time a record time is shown at. */
    long adjustTime(long tm);

    /** The query has returned all its data. */
    void onComplete();

    long getCurrentTime();

    void setCurrentTime(long tm);

    void onTrade(TimedRecord trade, long arrivalTime);

    void onBid(TimedRecord bid, long arrivalTime);

    void onAsk(TimedRecord ask, long arrivalTime);

    void onQuote(TimedRecord quote, long arrivalTime);

    void onTrades(List<? extends TimedRecord> trades, long from, boolean checkProxies);

    void onBids(List<? extends TimedRecord> bids, long from, boolean checkProxies);

    void onAsks(List<? extends TimedRecord> asks, long from, boolean checkProxies);

    void onQuotes(List<? extends TimedRecord> quotes, long from, boolean checkProxies);

    void onUnsupported(List<? extends TimedRecord> unsupported, long from, boolean checkProxies);

    void onTimesales(TimeSalesRecord timesales, long arrivalTime);

    void onMidpoint(TimedRecord midpoint, long arrivalTime);

    void onMidpoints(List<? extends TimedRecord> midpoints, long from, boolean checkProxies);

    /** A status text of the query. */
    void onStatus(String text);

    /** The minimum times and sizes of the bid and ask rows. */
    void setRanges(long bidMinTime, long askMinTime, Quantity bidMinSize, Quantity askMinSize);

    /** Drops the state of the last query. */
    void reset();

    /** Shows every record held back. */
    void flushAll();

    /**
     * A record at the time.
     *
     * @param cvt how the record is applied to a row
     */
    void onRecord(long tm, Object record, Converter cvt, long arrivalTime);

    /** The columns the data is shown in. */
    ColumnLayout2 getContext();

    /** Shows the records held back again, after the data was combined or rebuilt. */
    void refresh();

    /** The server did not answer in time: what was received so far is shown. */
    default void onTimeout(long currentTime) {
        flushAll();
    }
}
