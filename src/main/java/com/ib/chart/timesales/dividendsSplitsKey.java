package com.ib.chart.timesales;

import solleza.xml.DataPoint;

import jutils.Quantity;

/**
 * One series of a combo's time and sales: the values of one tick kind (bid, ask, midpoint,
 * trades or last), combined from the legs' rows and written into the combo's model.
 */
public abstract class dividendsSplitsKey {

    /** Value a leg row does not have */
    protected static final double UNSET = Double.MAX_VALUE;

    private final TimeSalesQueryHandler handler;
    private final CellValueCalculator callback;
    private final QueryKind kind;
    private final long queryId;

    /**
     * @param handler  the handler of the combo's answers, told how far the series got
     * @param callback the combo's model the values are written into
     */
    protected dividendsSplitsKey(TimeSalesQueryHandler handler, CellValueCalculator callback, QueryKind kind, long queryId) {
        this.handler = handler;
        this.callback = callback;
        this.kind = kind;
        this.queryId = queryId;
    }

    public QueryKind getKind() {
        return kind;
    }

    public long getQueryId() {
        return queryId;
    }

    /** The value of a leg's row this series combines; UNSET when the row has none. */
    public abstract double legValue(Row row);

    /** How the combined values are written into the combo's rows. */
    public abstract Converter converter();

    /** Writes a combined value at the time into the combo's model. */
    public void emit(long time, double value) {
        callback.onRecord(time, new DataPoint(time, value, Quantity.UNSET), converter(), time);
    }

    /** Tells the handler that the series is written up to the time. */
    public void done(long time) {
        handler.onQueryProgress(queryId, time);
    }
}
