package com.ib.nia.model;

/** Bounds on the day counts (days to expiry) the option models keep per-day working state for. */
final class DayLimits {

    /**
     * Largest number of calendar days to expiry with its own per-day bucket: ten years, which
     * covers the longest-dated listed options.
     */
    static final int MAX_DAYS = 3660;

    private DayLimits() {
    }

    /** True when {@code days} lies within the range the per-day buffers cover. */
    static boolean isWithinLimit(int days) {
        return days >= 0 && days <= MAX_DAYS;
    }
}
