package com.ib.chart.charting.annotations;

/**
 * An annotation that covers a span of the domain axis, from a start to an end value.
 */
public interface SpanAnnotation {

    /** Domain value where the span starts. */
    double getStartX();

    /** Domain value where the span ends. */
    double getEndX();
}
