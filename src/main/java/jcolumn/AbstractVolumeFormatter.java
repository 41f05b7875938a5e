package jcolumn;

import jclient.FormatOptions;
import jclient.OrderRow;
import jclient.VolumeFormatType;

/**
 * Writes one volume figure of a row for a column; subclasses read the figure, this class gives
 * them the options of the column's format mode.
 */
public abstract class AbstractVolumeFormatter {

    /** The row's figure in the format; null when the row has nothing to show. */
    protected abstract String format( OrderRow row, VolumeFormatType type);

    /** The cell text of the row; empty for no row. */
    public String formatRow( OrderRow row, VolumeFormatType type) {
        return row == null ? "" : format( row, type);
    }

    /** The options of the column's format mode; a row without contract keeps the format as asked. */
    protected FormatOptions getFormatOptions( int formatMode, OrderRow row) {
        if ( row == null || row.getContract() == null) {
            return FormatOptions.DEFAULT;
        }
        return FormatOptions.forMode( formatMode);
    }
}
