package com.ib.indicators.pivot.fibonaccipivot;

/**
 * The Fibonacci pivot lines, in output order: three resistances, the pivot, three supports.
 */
public enum FibonacciPivotPointsIndicator$Bands {
    R3,
    R2,
    R1,
    PP,
    S1,
    S2,
    S3;

    // A null marker keeps the callers' normal branch (labels built, levels written).
    private static String marker;

    public static String getMarker() {
        return marker;
    }

    public static void setMarker(String value) {
        marker = value;
    }
}
