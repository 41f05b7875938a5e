package com.ib.chart.charting.plot;

/**
 * Control switches of the chart markers. They are read from the system property
 * {@value #PROPERTY}, a comma-separated list of flag names; with the property unset or blank the
 * set is empty. The markers take their normal drawing branch whenever the set is there (it is
 * never null).
 */
public final class ControlFlags {

    /** The system property holding the comma-separated control flags. */
    public static final String PROPERTY = "chart.controls";

    private ControlFlags() {
    }

    /** The control flags set for this run, in their order; empty when none are set. */
    public static String[] get() {
        return DebugFlags.read(PROPERTY);
    }
}
