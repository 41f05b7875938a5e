package jcolumn;

import jclient.TableRow;

import jtable.row.PositionCalculator;

import jutils.Quantity;

/**
 * The position column's reading of a row: the size of the position the row's account holds in
 * the row's instrument.
 */
public final class PositionColumn {

    private PositionColumn() {
    }

    /** The position size of the row; null or invalid when the position is not known. */
    public static Quantity getPositionSize(TableRow row) {
        return row == null ? null : PositionCalculator.getPositionAmount(row);
    }
}
