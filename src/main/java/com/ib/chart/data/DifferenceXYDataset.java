package com.ib.chart.data;

import java.util.List;

import org.jfree.data.xy.XYDataset;

/**
 * A dataset whose series are differences between pairs of series of another dataset, each pair
 * given by a {@link DifferenceSeriesDefintion}.
 */
public interface DifferenceXYDataset<T> extends XYDataset {

    /** How a difference is expressed. */
    enum Mode {
        /** series - reference, in the units of the series */
        Absolute,
        /** (series - reference) / reference, in percent */
        Percentage
    }

    /** Which series a series is compared against. */
    enum ReferenceSelection {
        /** The nearest series (the front contract). */
        Nearby,
        /** The series just before it. */
        Previous,
        /** The series just after it. */
        NextSeries,
        /** A series the user picked. */
        Selected
    }

    /** The pair behind each series, in series order. */
    List<DifferenceSeriesDefintion<T>> getSeriesNames();

    /** How the differences are expressed. */
    Mode mode();
}
