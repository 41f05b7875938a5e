package com.ib.chart.spreadanalyzer.gui;

import feature.formatter.DateFormatType;
import feature.formatter.SettingLookup;

/**
 * Helpers shared by the spread analyzer views.
 */
public final class SpreadAnalyzerUtils {

    private SpreadAnalyzerUtils() {
    }

    /**
     * The date format the expiries of the spread analyzer are shown in: that of last trading days,
     * looked up anew each time a date is shown so format changes apply at once.
     */
    public static SettingLookup getSettingLookup() {
        return DateFormatType.LAST_TRADING_DAY;
    }
}
