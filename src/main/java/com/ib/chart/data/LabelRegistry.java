package com.ib.chart.data;

/**
 * Per-axis registry of the spans taken by the labels and markers drawn in the current paint
 * pass. The owning axis {@link #clear() clears} it at the start of each pass so it reflects only
 * what is on screen now.
 */
public class LabelRegistry extends OccupiedRanges {

    private int passes;

    @Override
    public synchronized void clear() {
        super.clear();
        passes++;
    }

    /** Number of paint passes started on this registry, i.e. how often it was cleared. */
    public synchronized int getPassCount() {
        return passes;
    }
}
