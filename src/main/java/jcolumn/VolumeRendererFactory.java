package jcolumn;

import jclient.TableRow;
import jclient.VolumeFormatType;

/**
 * The value source of a double-source volume column: the column formats each row's volume.
 */
final class VolumeRendererFactory extends VolumeSource {

    private final DoubleSourceVolumeColumn column;

    VolumeRendererFactory(DoubleSourceVolumeColumn column) {
        this.column = column;
    }

    @Override
    protected String formatValue(TableRow row, VolumeFormatType type) {
        Object value = row == null ? null : column.formatValue(row, type);
        return value == null ? null : value.toString();
    }
}
