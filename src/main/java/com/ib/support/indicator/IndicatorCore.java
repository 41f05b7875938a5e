package com.ib.support.indicator;

/**
 * A running indicator program.
 */
public interface IndicatorCore
{
    /** Recomputes the outputs from the current inputs. */
    void refresh();
}
