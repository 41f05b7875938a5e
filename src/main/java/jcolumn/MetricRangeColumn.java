package jcolumn;

import jtable.basic.MetricColumn;

/**
 * A column whose values are metrics over a range (amount or percent) that the rows' metric
 * indicators can show.
 */
public interface MetricRangeColumn extends MetricColumn {
}
