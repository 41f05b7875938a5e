package com.ib.chart.charting.gui.timeperiod;

import java.awt.Color;

/**
 * Switches the time period panels test before each step, and their shared border color. The
 * values are those of the normal flow: main flow on, alternate flow off, primary flag clear and
 * secondary flag set.
 */
final class corpEventsKey {
    /** Color of the borders around the favorites header and list. */
    static final Color BORDER_COLOR = Color.GRAY;

    private static boolean mainFlow = true;
    private static boolean altFlow = false;
    private static boolean primaryFlag = false;
    private static boolean secondaryFlag = true;

    private corpEventsKey() {
    }

    static boolean isMainFlow() {
        return mainFlow;
    }

    static boolean isAltFlow() {
        return altFlow;
    }

    static boolean isPrimaryFlagSet() {
        return primaryFlag;
    }

    static boolean isSecondaryFlagSet() {
        return secondaryFlag;
    }
}
