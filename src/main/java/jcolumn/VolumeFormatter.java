package jcolumn;

import jclient.FormatOptions;
import jclient.TableRow;
import jclient.VolumeFormatType;

/**
 * Value source of a volume-rate column: subclasses write the row's rate in the volume format, this
 * class gives them the options of the column's format mode.
 */
abstract class VolumeFormatter extends CellValueCalculator {

    /** The row's volume rate in the format; null when the row has none. */
    protected abstract String formatVolumeRate(TableRow row, VolumeFormatType type);

    @Override
    protected String formatValue(TableRow row, VolumeFormatType type) {
        return formatVolumeRate(row, type);
    }

    /** The options of the column's format mode; a row without contract keeps the format as asked. */
    protected FormatOptions getFormatOptions(int formatMode, TableRow row) {
        if (row == null || row.getContract() == null) {
            return FormatOptions.DEFAULT;
        }
        return FormatOptions.forMode(formatMode);
    }
}
