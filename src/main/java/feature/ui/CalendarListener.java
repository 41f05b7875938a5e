package feature.ui;

import jutils.StringUtils;

/**
 * Holds the debug flags the tooltip classes read; unset in normal runs.
 */
public final class CalendarListener {

    private static StringUtils[] flags;

    private CalendarListener() {
    }

    public static StringUtils[] snapshot() {
        return flags;
    }

    public static void setFlags(StringUtils[] newFlags) {
        flags = newFlags;
    }
}
