package com.ib.chart.timesales;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.timesales.TimeSalesRow;

/** The trades answering one time and sales request, oldest first. */
public class TimeSalesSeries {

    private final int requestId;
    private final List<TimeSalesRow> rows = new CopyOnWriteArrayList<>();

    public TimeSalesSeries(int requestId) {
        this.requestId = requestId;
    }

    /** The id of the request the series answers. */
    public int getRequestId() {
        return requestId;
    }

    public int size() {
        return rows.size();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public TimeSalesRow getRow(int index) {
        return rows.get(index);
    }

    /** The rows; a copy. */
    public List<TimeSalesRow> getRows() {
        return Collections.unmodifiableList(new ArrayList<>(rows));
    }

    /** Adds a trade after those added before. */
    public void add(TimeSalesRow row) {
        if (row != null) {
            rows.add(row);
        }
    }

    /** Replaces the rows with the given ones, in their order. */
    protected void setRows(Collection<TimeSalesRow> newRows) {
        rows.clear();
        if (newRows != null) {
            for (TimeSalesRow row : newRows) {
                add(row);
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[req=" + requestId + " rows=" + rows.size() + "]";
    }
}
