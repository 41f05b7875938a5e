package com.ib.chart.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ib.support.indicator.WindowedIndicator;

/**
 * The running indicators of a chart, by study name and output name.
 */
public class IndicatorCatalog {

    private final Map<String, WindowedIndicator<?>> indicators = new ConcurrentHashMap<>();

    private static String key(String studyName, String outputName) {
        return studyName + '\u0000' + outputName;
    }

    /** Registers the indicator computing an output of a study, replacing an earlier one. */
    public void register(String studyName, String outputName, WindowedIndicator<?> indicator) {
        if (studyName == null || outputName == null || indicator == null) {
            return;
        }
        indicators.put(key(studyName, outputName), indicator);
    }

    public void unregister(String studyName, String outputName) {
        if (studyName != null && outputName != null) {
            indicators.remove(key(studyName, outputName));
        }
    }

    /** The indicator computing the output of the study, or null when none runs. */
    public WindowedIndicator find(String studyName, String outputName) {
        if (studyName == null || outputName == null) {
            return null;
        }
        return indicators.get(key(studyName, outputName));
    }

    public void clear() {
        indicators.clear();
    }
}
