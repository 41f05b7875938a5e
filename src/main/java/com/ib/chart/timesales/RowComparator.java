package com.ib.chart.timesales;

/**
 * Classifies a time and sales row against the row before it; the result is a small category
 * number (such as 1, 2 or 3) that selects how the row is shown.
 */
interface RowComparator {

    int compare(Row r1, Row r2);
}
