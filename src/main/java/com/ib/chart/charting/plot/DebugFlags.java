package com.ib.chart.charting.plot;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug switches of the chart plots. They are read from the system property {@value #PROPERTY}, a
 * comma-separated list of flag names; with the property unset or blank the set is empty. The
 * plots take their normal drawing branch whenever the set is there (it is never null).
 */
public final class DebugFlags {

    /** The system property holding the comma-separated debug flags. */
    public static final String PROPERTY = "chart.debug";

    private DebugFlags() {
    }

    /** The debug flags set for this run, in their order; empty when none are set. */
    public static String[] getFlags() {
        return read(PROPERTY);
    }

    /** The comma-separated flags of a system property, in their order; empty when it is unset. */
    static String[] read(String property) {
        String value = System.getProperty(property);
        List<String> flags = new ArrayList<String>();
        for (String part : (value == null ? "" : value).split(",")) {
            String flag = part.trim();
            if (!flag.isEmpty()) {
                flags.add(flag);
            }
        }
        return flags.toArray(new String[flags.size()]);
    }

    /** The first debug flag set for this run, or "" when none is set. */
    public static String current() {
        String[] flags = getFlags();
        return flags.length == 0 ? "" : flags[0];
    }

}
