package com.ib.chart.charting.rendering;

/**
 * Holds the mark read by the chart renderers and item entities. Null selects their default
 * branches.
 */
public class GenericMark {

    private static String mark;

    private GenericMark() {
    }

    /** The mark currently set, or null when none is. */
    public static String isEnabled() {
        return mark;
    }

    public static void setMark(String value) {
        mark = value;
    }
}
