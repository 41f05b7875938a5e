package jcolumn.greeks;

import jclient.Contract2;
import jclient.TimeValuePosition;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

/** Reads one greek of a position and formats it for a cell, a position row and an account row. */
public interface AccessMarkerB {

    /** The greek of the position as cell text, fitted to about widthHint characters. */
    String formatGreek(TimeValuePosition position, TopView view, KeepAlivePreference preference, int widthHint);

    /** The greek of the position, as a number. */
    double greekValue(TimeValuePosition position);

    /** The greek of the position for a position row, as text. */
    String formatPosition(TimeValuePosition position, TopView view, int widthHint);

    /** The greek of the contract for an account row, as text. */
    String formatAccount(Contract2 contract, TopView view, KeepAlivePreference preference, int widthHint);

    /** The factor a position's greek is scaled by for the contract's displayed prices: its price scale, 1 when not known. */
    default double scaleFactor(TimeValuePosition position) {
        Contract2 contract = position == null ? null : position.contract();
        double scale = Contract2.isNull(contract) ? 1 : contract.getScale();
        return scale > 0 && scale != Double.MAX_VALUE ? scale : 1;
    }

    /** Same as formatGreek. */
    default String format(TimeValuePosition position, TopView view, KeepAlivePreference preference, int widthHint) {
        return formatGreek(position, view, preference, widthHint);
    }
}
