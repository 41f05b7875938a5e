package com.ib.jolt.ref.price;

/**
 * Where a mark price comes from: live (REAL), the last value kept while the market is closed
 * (FROZEN), a model projection (PROJECTED), or not known.
 */
public enum MarkPriceType {
    UNSPECIFIED,
    REAL,
    FROZEN,
    PROJECTED;

    public boolean isFrozen() {
        return this == FROZEN;
    }
}
