package com.ib.chart.charting.tracing;

import java.util.ArrayList;

/**
 * The time-ordered item list of a {@link TestingSeries}. Items are kept in ascending time order
 * by the series, which inserts new items at their binary-search insertion point; appending an
 * item older than the last one is rejected so the order cannot be broken by accident.
 */
class TestingItemList extends ArrayList<SeriesItem> {

    private static final long serialVersionUID = 1L;

    TestingItemList() {
        super();
    }

    @Override
    public boolean add(SeriesItem item) {
        if (item == null) {
            throw new IllegalArgumentException("null item");
        }
        if (!isEmpty() && get(size() - 1).getTime() > item.getTime()) {
            throw new IllegalArgumentException("item at " + item.getTime()
                    + " is older than the last item at " + get(size() - 1).getTime());
        }
        return super.add(item);
    }

    @Override
    public void add(int index, SeriesItem item) {
        if (item == null) {
            throw new IllegalArgumentException("null item");
        }
        super.add(index, item);
    }

    /** Time of the first item, or {@code Long.MAX_VALUE} when empty. */
    long firstTime() {
        return isEmpty() ? Long.MAX_VALUE : get(0).getTime();
    }

    /** Time of the last item, or {@code Long.MIN_VALUE} when empty. */
    long lastTime() {
        return isEmpty() ? Long.MIN_VALUE : get(size() - 1).getTime();
    }
}
