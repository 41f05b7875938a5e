/*
 * Writes traced series and points as delimited text to a PrintWriter shared by a whole tree of
 * tracers. createChild passes the same writer and counter to each child. Each constructor
 * increments the counter and each close decrements it, and the writer is closed when the count
 * reaches zero. Recording checks only the context's series or points tracing flag and then writes
 * each given series. TraceContext.isRowLayout picks a row or a column layout.
 */
package com.ib.chart.charting.tracing;

import com.ib.support.indicator.IndicatorTracer;
import com.ib.support.indicator.TextIndicatorTracer;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.WindowedIndicator;
import com.ib.support.indicator.SeriesUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import jutils.CalendarDate;

class SeriesTraceWriter implements TextIndicatorTracer {

    final TraceContext owner;
    /**
     * Shared across the tracer tree; counts the tracers still using the writer.
     */
    private AtomicInteger refCount;
    private PrintWriter writer;

    SeriesTraceWriter(TraceContext owner, AtomicInteger refCount, PrintWriter writer) {
        this.owner = owner;
        this.refCount = refCount;
        refCount.incrementAndGet();
        this.writer = writer;
    }

    @Override
    public IndicatorTracer createChild(WindowedIndicator<?> parent) {
        return new SeriesTraceWriter(owner, refCount, writer);
    }

    @Override
    public void close() throws IOException {
        // Example: a root with two children raises the counter to 3; the third close brings it to
        // 0 and closes the writer, while earlier closes leave it open for the rest.
        if (refCount.decrementAndGet() == 0) {
            writer.close();
        }
    }
    /**
     * Zapíše série do výstupu
     */
    @Override
    public void recordSeries(String id, Series... s) {
        if (TraceContext.isSeriesTracing(owner)) {

            for (Series n : s) {
                writeSeriesTo(writer, id, n);
            }

        }
    }
    /**
     * Zapíše body do výstupu
     */
    @Override
    public void recordPoints(String id, IndexedSeries... s) {
        if (TraceContext.isPointsTracing(owner)) {

            for (IndexedSeries p : s) {
                // An IndexedSeries is passed as a Series, so points use the same two layouts as
                // series.
                writeSeriesTo(writer, id, p);
            }

        }
    }
    /**
     * Zapíše data daného indikátoru do výstupu
     */
    @Override
    public void writeSeriesTo(PrintWriter writer, String id, Series n) {
        // Row layout gives one line per series: the header, then each item in the row format, with
        // delimiters only between items. Otherwise seven lines per series, for time, open, high,
        // low, close, volume and average, with headers suffixed .T: through .A:.
        if (TraceContext.isRowLayout(owner)) {
            // jeden radek na serii, cas se bere z prvniho nalezeneho data
            Calendar call = null;
            writeHeader(writer, id, n.getName());
            for (int i = 0; i < n.size(); i++) {
                if (i > 0) {
                    writer.append(TraceContext.getDelimiter(owner));
                }
                if (call == null) {
                    call = CalendarDate.toCalendar(n.getTime(i));
                }

                writeRow(writer, n, call, TraceContext.getRowFormat(owner), i);

            }
            writer.println();

        } else {
            writeHeader(writer, id, n.getName() + ".T:");
            writeDates(n, writer, TraceContext.getDelimiter(owner), i -> CalendarDate.toCalendar(n.getTime(i)));

            writer.println();
            writeHeader(writer, id, n.getName() + ".O:");
            writeValues(n, writer, TraceContext.getDelimiter(owner), n::getOpen);
            writer.println();
            writeHeader(writer, id, n.getName() + ".H:");
            writeValues(n, writer, TraceContext.getDelimiter(owner), n::getHigh);
            writer.println();
            writeHeader(writer, id, n.getName() + ".L:");
            writeValues(n, writer, TraceContext.getDelimiter(owner), n::getLow);
            writer.println();
            writeHeader(writer, id, n.getName() + ".C:");
            writeValues(n, writer, TraceContext.getDelimiter(owner), n::getClose);
            writer.println();
            writeHeader(writer, id, n.getName() + ".V:");
            writeValues(n, writer, TraceContext.getDelimiter(owner), n::getVolume);
            writer.println();
            writeHeader(writer, id, n.getName() + ".A:");
            writeValues(n, writer, TraceContext.getDelimiter(owner), n::getAverage);
            writer.println();
         }
    }

    /** Writes item i in the row format; the calendar is set to the item's time before formatting. */
    private static void writeRow(PrintWriter writer, Series n, Calendar time, String format, int i) {
        time.setTimeInMillis(n.getTime(i));
        // The format receives the calendar first, then open, high, low, close, volume and average
        // in that order, so the row format must address its arguments in this order.
        writer.print(String.format(format, time, n.getOpen(i), n.getHigh(i), n.getLow(i), n.getClose(i), n.getVolume(i), n.getAverage(i)));
    }

    private void writeValues(Series n, PrintWriter writer, String delim, Function<Integer, Double> values) {
        for (int i = 0; i < n.size(); i++) {
            // The delimiter precedes every value, the first one included, so with a comma a line
            // reads like ma[fast.C:]{}=,1.5,2.0.
            writer.append(delim);
            writer.print(values.apply(i));
        }
    }

    private void writeDates(Series n, PrintWriter writer, String delim, Function<Integer, Calendar> date) {
        for (int i = 0; i < n.size(); i++) {
            writer.append(delim);
            Calendar calendar = date.apply(i);
            // A new Calendar is made for each item; times rejected by SeriesUtils.isValidTime
            // print as a dash instead of a date.
            writer.print(SeriesUtils.isValidTime(calendar.getTimeInMillis()) ? CalendarDate.format(calendar) : "-");
        }
    }

    private void writeHeader(PrintWriter writer, String id, String name) {
        // Example: id ma and name fast give ma[fast]{}=; the braces are always empty.
        writer.append(id).append("[").append(name).append("]{").append("}").append("=");
    }

    @Override
    public void flush() {

    }

}
