/*
 * Lists the seven floor pivot bands, R3 to S3, and holds one static flipped flag, initially true,
 * that the indicator and the calculator both read.
 */
package com.ib.indicators.pivot.floorpivot;

public enum FloorPivotPointsIndicator$Bands {
    R3(),
    R2(),
    R1(),
    PP,
    S1(),
    S2(),
    S3();

    private static boolean flipped = true;

    public static void setFlipped(boolean flipFlag) {
        flipped = flipFlag;
    }

    public static boolean getFlipped() {
        return flipped;
    }

    public static boolean isNotFlipped() {
        return !getFlipped();
    }
}
