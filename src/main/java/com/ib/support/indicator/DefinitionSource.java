package com.ib.support.indicator;

/**
 * Computes over a span of time made of bars: how many bars the span holds.
 */
public interface DefinitionSource
{
    /** Bars in the span for the current bar size. */
    int getBarCount();

    /** Bars of seconds each that fill the span. */
    int countBars(long seconds);
}
