package com.ib.chart.timesales;

import jtable.basic.ColumnLayout2;

import jutils.Quantity;

/**
 * A source of time and sales data: it sends the requests for a symbol, answers the volume query
 * and tells when and with which columns it was requested.
 */
public interface TimeSalesSource {

    /** When the data was requested, ms since the epoch. */
    long getRequestTime();

    /** The columns the data is shown in. */
    ColumnLayout2 getColumnLayout();

    /**
     * Requests the ticks of a symbol.
     *
     * @param id         the request id
     * @param symbolCode the symbol or contract the request is for
     * @param headers    the tick streams asked for
     * @param end        the time the ticks end at, ms since the epoch
     */
    void sendRequest(long id, Object symbolCode, TimeSalesHeaders headers, long end);

    /** Asks for the volume over the trading schedule; false when it was not asked. */
    boolean queryVolumeUsingHistoricalSchedule();

    /** The answer to the volume query: the volume and its average price. */
    void onVolumeResponse(long timeout, Quantity vol, Quantity wap);
}
