package jcolumn;

import jclient.TableRow;
import jclient.VolumeFormatType;

/**
 * Value source of a volume column: the cell shows the value as the column formats it, the
 * tooltip the full value.
 */
public abstract class VolumeSource extends ImbalanceValueSource {

    /** The full, unabbreviated value of the cell showing the row; null for anything but a row. */
    public String getTooltipValue(Object value) {
        return value instanceof TableRow ? getFormattedValue((TableRow) value, VolumeFormatType.MK_TYPE_NO_ABBREV) : null;
    }

    /** The volume format chosen for the column with the format id, as getFormat. */
    public VolumeFormatType resolve(Integer formatId, TableRow row) {
        return getFormat(formatId, row);
    }
}
