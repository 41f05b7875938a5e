/*
 * Turns the one-row test into a pair check: a matching first row scores 2 when the second row is
 * null, passes neither test, or differs by isOutOfOrder; every other case scores 1.
 */
package com.ib.chart.timesales;

/**
 * Abstract test for a row
 */
abstract class ConditionalRowComparator extends BaseRowComparator {

    protected abstract boolean isOutOfOrder(Row r1, Row r2);

    protected abstract boolean matchesSecond(Row r); 
     
    @Override
    public int compare(Row r1, Row r2) {
        boolean hit1 = matches(r1);
        if (r2 == null) {
            if (hit1) {
                return 2;
            }
            return 1;
        }
        if (!hit1) {
            return 1;
        }
        boolean hit2 = matches(r2);
        // A second row that fails the primary test still counts as present if matchesSecond
        // accepts it.
        if (!hit2) {
            hit2 = matchesSecond(r2);
            if (!hit2) {
                return 2;
            }
        }
        if (isOutOfOrder(r1, r2)) {
            return 2;
        }
        return 1;
    }
}
