package com.ib.support.indicator;

import java.io.PrintWriter;

/**
 * A tracer that records indicator series as text.
 */
public interface TextIndicatorTracer extends IndicatorTracer
{
    /** Writes series under id as text to writer. */
    void writeSeriesTo(PrintWriter writer, String id, Series series);
}
