/*
 * Gathers the selected series and points of an indicator tree into one shared Traced object, then
 * writes it as XML when the last tracer flushes. Every tracer in the tree shares the writer, the
 * counter and the Traced. Each constructor increments the counter, and each instance decrements it
 * once, in whichever of flush or close comes first.
 */
package com.ib.chart.charting.tracing;

import com.ib.support.indicator.IndicatorTracer;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.WindowedIndicator;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.concurrent.atomic.AtomicInteger;

import mivalia.XmlGenerator;

class XmlTraceWriter implements IndicatorTracer {

    private final AtomicInteger refCount;

    private final PrintWriter writer;

    private final Traced traced;

    final TraceContext owner;

    public XmlTraceWriter(TraceContext owner, AtomicInteger refCount, PrintWriter writer) {
        this(owner, refCount, writer, new Traced());
    }

    public XmlTraceWriter(TraceContext owner, AtomicInteger refCount, PrintWriter writer, Traced traced) {
        this.owner = owner;
        this.refCount = refCount;
        refCount.incrementAndGet();
        this.writer = writer;
        this.traced = traced;
    }

    @Override
    public IndicatorTracer createChild(WindowedIndicator<?> parent) {
        return new XmlTraceWriter(owner, refCount, writer, traced);
    }

    /**
     * Per instance; set by the first flush or close, so this tracer decrements the counter only
     * once.
     */
    private boolean closed;

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            // When this close makes the last decrement, the writer is closed with no XML written
            // to it.
            if (refCount.decrementAndGet() == 0) {
                writer.close();
            }
        } else if (refCount.get() == 0) {
            // citac uz byl snizen ve flush()
            writer.close();
        }
    }

    @Override
    public void recordSeries(String id, Series... s) {
        if (TraceContext.isSeriesTracing(owner)) {

            for (Series n : s) {
                // Only series the context reports as selected are kept, each as an input of the
                // shared Traced.
                if (TraceContext.isSeriesSelected(owner, id, n.getName())) {
                    traced.addInput(new TestingSeries(id, n));
                }
            }

        }
    }

    @Override
    public void recordPoints(String id, IndexedSeries... s) {
        if (TraceContext.isPointsTracing(owner)) {

            for (IndexedSeries p : s) {
                if (TraceContext.isPointSelected(owner, id, p.getName())) {
                    traced.addOutput(new TestingSeries(id, p));
                }
            }

        }
    }

    @Override
    public void flush() {
        // Only the flush that brings the counter to zero serializes the whole Traced, passing the
        // UTF-8 encoding name, into the writer. That instance's later close sees the counter at
        // zero and closes the writer. Example: with a root and one child, the child's flush goes
        // from 2 to 1 and the root's from 1 to 0, which writes the XML.
        if (!closed && refCount.decrementAndGet() == 0) {
            String xml = XmlGenerator.generate(traced, "UTF-8");
            writer.write(xml);
        }
        closed = true;
    }

}
