package com.ib.chart.charting.legend;

import belvalio.chart.TwsGraphSettings;

/**
 * The glyph drawn in front of a legend entry, after the way its series is drawn.
 */
enum RelativeSubplotControl$LegendIcon {
    LINE,
    BAR,
    CANDLE;

    /** The glyph of a series drawn with the settings; a line when there are none. */
    static RelativeSubplotControl$LegendIcon of(TwsGraphSettings settings) {
        if (settings == null) {
            return LINE;
        }
        if (settings.isCandles()) {
            return CANDLE;
        }
        return settings.getBars() != null ? BAR : LINE;
    }
}
