package com.ib.chart.historical;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import cybezo.historical.chart.HistoricalChartEntryType;

/**
 * What the tooltip of a historical chart shows for one point: the time of the point and the
 * value text of each entry type at that time, in the order the values were added.
 */
public class PercentLookupImpl {

    private final long time;
    private final Map<HistoricalChartEntryType, String> values = new LinkedHashMap<>();

    public PercentLookupImpl(long time) {
        this.time = time;
    }

    public PercentLookupImpl(long time, Map<HistoricalChartEntryType, String> values) {
        this(time);
        this.values.putAll(values);
    }

    /** The time of the point in epoch millis. */
    public long getTime() {
        return time;
    }

    /** The value texts by entry type; unmodifiable. */
    public Map<HistoricalChartEntryType, String> getValues() {
        return Collections.unmodifiableMap(values);
    }

    @Override
    public String toString() {
        return time + " " + values;
    }
}
