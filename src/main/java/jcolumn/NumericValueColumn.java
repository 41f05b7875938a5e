package jcolumn;

import jclient.TableRow;

/**
 * A column whose cells hold a number, readable without its formatting.
 */
public interface NumericValueColumn {

    /** The number in the row's cell; NaN or Double.MAX_VALUE when the row has none. */
    double getNumericValue(TableRow row);
}
