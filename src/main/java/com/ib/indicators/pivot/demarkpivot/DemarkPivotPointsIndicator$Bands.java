package com.ib.indicators.pivot.demarkpivot;

/**
 * The Demark pivot lines, in output order: resistance, pivot, support.
 */
public enum DemarkPivotPointsIndicator$Bands {
    R1,
    PP,
    S1;

    // Non-zero state keeps the callers' normal branch (labels built, levels written).
    private static int state = 1;
    private static int counter;

    public static int getState() {
        return state;
    }

    public static int getCounter() {
        return counter;
    }

    public static void setCounter(int value) {
        counter = value;
    }
}
