package com.ib.nia.model;

import java.util.Arrays;

/**
 * Scratch space holding one value per day for a span of days; reused per thread and cleared
 * before each use.
 */
class DayBucket {
    private final int days;
    private final double[] values;

    DayBucket(int days) {
        this.days = days;
        this.values = new double[Math.max(days, 0) + 1];
        reset();
    }

    /** Marks every day as holding no value (Double.MAX_VALUE). */
    void reset() {
        Arrays.fill(values, Double.MAX_VALUE);
    }

    int getDays() {
        return days;
    }
}
