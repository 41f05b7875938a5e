/*
 * Scores a row 2 when the subclass test accepts it and 1 otherwise; the second row is never
 * examined.
 */
package com.ib.chart.timesales;

/**
 * Abstract test for a row
 */
abstract class BaseRowComparator implements RowComparator {

    abstract protected boolean matches(Row r);

    @Override
    public int compare(Row r1, Row r2) {
        boolean hit1 = matches(r1);
        if (hit1) {
            return 2;
        }
        return 1;
    }
}
