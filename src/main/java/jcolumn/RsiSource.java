package jcolumn;

import jclient.TableRow;

/**
 * A column showing the relative strength index of a row's contract.
 */
public interface RsiSource {

    /** The row's RSI, 0 to 100; Double.MAX_VALUE when there is none. */
    double getRsi(TableRow row);
}
