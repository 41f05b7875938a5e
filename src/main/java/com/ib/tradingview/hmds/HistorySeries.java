package com.ib.tradingview.hmds;

import solleza.data.BaseSeries;
import solleza.data.ChartData;
import solleza.data.DataOrigin;

import java.util.Date;

import belvalio.chart.TwsGraphSettings;

/**
 * The bars of a web chart's history query, in time order; the capacity bounds how many are kept
 * (0: all).
 */
class HistorySeries extends BaseSeries {

    HistorySeries(TwsGraphSettings graph, String label, int capacity) {
        super(null, capacity, graph, label, 0L, 0L, null);
    }

    @Override
    protected ChartData createEntry(boolean inProgress, double open, double high, double low, double close,
            Date intervalStart, Date dataStart, Date realTime, boolean approximate, DataOrigin dataOrigin) {
        return new ChartData(inProgress, open, high, low, close, intervalStart, dataStart, realTime, approximate,
            startOffset(), endOffset, dataOrigin);
    }
}
