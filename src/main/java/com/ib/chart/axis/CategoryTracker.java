package com.ib.chart.axis;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An axis that tracks the category under the mouse pointer, so renderers can draw the items of
 * that category differently.
 */
public interface CategoryTracker {

    /** The holder of the tracked category; it holds null when the pointer is over none. */
    AtomicReference<Comparable<?>> category();
}
