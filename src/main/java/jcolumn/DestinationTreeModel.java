/*
 * Filters orders by the transponder value given at construction; in release mode the match is
 * inverted, so matching orders are rejected.
 */
package jcolumn;

import jclient.Order;

import jfix.Fillable;

final class DestinationTreeModel extends TransponderFilter {
    DestinationTreeModel(String value) {
        super(value);
    }

    @Override
    public boolean matches(Order o) {
        boolean releaseMode = Column.isReleaseMode();
        boolean rst = matchesTransponder((Fillable) o);
        if (releaseMode) {
            return !rst;
        }
        return rst;
    }
}
