package jcolumn;

import jclient.TableRow;

/**
 * Column marker that computes one double value from a table row.
 */
public interface ImbalanceColumnMarker {
    public double value(TableRow od);
}
