package jcolumn.sort;

import jclient.OrderRow;
import jclient.record.SpreadCalculator;

/**
 * A column that gives each row a score to rank rows by.
 */
public interface RankedColumn {

    /** The row's score under the given calculation; Double.MAX_VALUE when it has none. */
    double score(OrderRow row, SpreadCalculator calculator);
}
