/*
 * A Tolerance that compares values as text rather than numbers. When getMarkers() returns an
 * array, it reports a change when the symbols differ, or when both exchanges are set and unequal;
 * a null exchange on either side counts as no change. Tolerance.DEFAULT is an instance of it, and
 * Tolerance.differs falls back to it for map payloads.
 */
package feature.multifetcher;

import jutils.StringUtils;

final class ExactTolerance extends Tolerance {

    ExactTolerance() {
        super(null);
    }

    @Override
    public boolean differs(ColumnValue a, ColumnValue b) {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        boolean sameSymbol = StringUtils.stringsEqual(a.getSymbol(), b.getSymbol());
        if (maybe == null)
            return sameSymbol;
        if (!sameSymbol)
            return true;
        if (a.getExchange() == null || b.getExchange() == null)
            return false;
        return !a.getExchange().equals(b.getExchange());
    }

}
