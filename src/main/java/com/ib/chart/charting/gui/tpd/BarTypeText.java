package com.ib.chart.charting.gui.tpd;

import ji18n.Language;

/**
 * The translated word for how bars are drawn, as the time period texts show it.
 */
public final class BarTypeText {

    private BarTypeText() {
    }

    /** "Candles" for a candle bar type, "Bars" otherwise. */
    public static String forCandle(boolean candle) {
        return Language.a(candle ? "candles" : "bars");
    }
}
