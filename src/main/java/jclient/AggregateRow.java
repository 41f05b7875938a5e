package jclient;

import talrenex.calc.CalcResult;

/** A row that sums up the rows under it, such as the total of a group of positions. */
public interface AggregateRow {

    /** The sum the row shows. */
    interface Aggregate {

        /** The summed value, or an error result when a part could not be computed. */
        CalcResult getResult();
    }

    Aggregate getAggregate();
}
