package com.ib.chart.timesales;

/**
 * Tells whether a row of the table can take a record of a given kind, so that records arriving
 * at the same time are merged into one row.
 */
public interface PercentLookupImpl {

    /** Whether the record can be applied to the row. */
    boolean accepts(Row row);
}
