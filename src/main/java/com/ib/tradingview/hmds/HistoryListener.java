package com.ib.tradingview.hmds;

import java.util.Date;

import solleza.Validator;
import solleza.data.ChartData;

/**
 * Receives the historical bars and live ticks of a web chart's history request.
 */
public interface HistoryListener {

    /** The query finished: the history in the client can be sent. */
    void sendHistory(Validator client, boolean realtime);

    /** Notes the time of the last bar the client holds. */
    void updateLastTime(Validator client);

    /** A live tick changed the bars around the date. */
    void onTick(Validator client, Date date, ChartData up, ChartData down);

    /** The request failed. */
    void onError(String message);

    /** The request ended; no more data follows. */
    void onComplete();
}
