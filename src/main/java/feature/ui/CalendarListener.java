package feature.ui;

import jutils.StringUtils;

/**
 * Holds the flags the tooltip classes read; set in normal runs, so they take their full branch.
 */
public final class CalendarListener {

    private static StringUtils[] flags = new StringUtils[0];

    private CalendarListener() {
    }

    public static StringUtils[] snapshot() {
        return flags;
    }

    public static void setFlags(StringUtils[] newFlags) {
        flags = newFlags;
    }
}
