package jcolumn.sort;

import jclient.record.SpreadCalculator;

/**
 * Callback that accepts one row's SpreadCalculator data per call.
 */
public interface RowVisitor {
    void accept(SpreadCalculator row);
}
