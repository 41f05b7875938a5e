package com.ib.chart.charting.quote;

/**
 * Switches the quote renderers test before each step. The primary switch is off and the secondary
 * one on, which is the normal drawing path of the renderers.
 */
final class QuoteZone {
    private static int primaryFlag = 0;
    private static int secondaryFlag = 1;

    private QuoteZone() {
    }

    static int getPrimaryFlag() {
        return primaryFlag;
    }

    static int getSecondaryFlag() {
        return secondaryFlag;
    }
}
