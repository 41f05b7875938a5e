package com.ib.support.indicator;

import java.io.Closeable;
import java.io.IOException;

/**
 * Records the series an indicator computes, for checking its calculation. A tracer is handed down
 * to the indicators an indicator is built from through child tracers.
 */
public interface IndicatorTracer extends Closeable {

    /** Records the values of the series under the id. */
    void recordSeries(String id, Series... series);

    /** Records the points of the indexed series under the id. */
    void recordPoints(String id, IndexedSeries... series);

    /** The tracer of an indicator that the parent indicator uses. */
    IndicatorTracer createChild(WindowedIndicator<?> parent);

    /** Writes out what was recorded so far. */
    void flush();

    @Override
    void close() throws IOException;
}
