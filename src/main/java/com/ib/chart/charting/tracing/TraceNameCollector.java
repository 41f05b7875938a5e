/*
 * Collects the trace keys of each series and point name recorded anywhere in an indicator tree,
 * for ListTracePanel to offer. Children made by createChild share the parent's two sets, so the
 * whole tree fills one pair, and the sets keep each key once. Recording ignores the context's
 * tracing flags, and the class holds no resources, so close and flush do nothing.
 */
package com.ib.chart.charting.tracing;

import com.ib.support.indicator.IndicatorTracer;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.WindowedIndicator;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

class TraceNameCollector implements IndicatorTracer {

    final TraceContext owner;

    private final Set<String> seriesNames;

    private final Set<String> pointNames;

    /**
     * Returns the live set, not a copy, so the caller sees keys added later.
     */
    public Set<String> getSeriesNames() {
        return seriesNames;
    }

    public Set<String> getPointNames() {
        return pointNames;
    }

    public TraceNameCollector(TraceContext owner) {
        this(owner, new HashSet<>(), new HashSet<>());
    }

    public TraceNameCollector(TraceContext owner, Set<String> seriesNames, Set<String> pointNames) {
        this.owner = owner;
        this.seriesNames = seriesNames;
        this.pointNames = pointNames;
    }

    @Override
    public void close() throws IOException {

    }

    @Override
    public IndicatorTracer createChild(WindowedIndicator<?> parent) {
        return new TraceNameCollector(owner, seriesNames, pointNames);
    }

    @Override
    public void flush() {

    }

    @Override
    public void recordSeries(String id, Series... s) {
        for (Series n : s) {
            // The key comes from TraceContext.traceKey, the same form that ListTracePanel's
            // selection checks build.
            seriesNames.add(TraceContext.traceKey(owner, id, n.getName()));
        }
    }

    @Override
    public void recordPoints(String id, IndexedSeries... s) {
        for (IndexedSeries p : s) {
            pointNames.add(TraceContext.traceKey(owner, id, p.getName()));
        }
    }
}
