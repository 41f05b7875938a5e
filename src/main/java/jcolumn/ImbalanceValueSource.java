package jcolumn;

import jclient.TableRow;
import jclient.VolumeFormatType;

/**
 * Formats a row's volume-like value for a column: abbreviated ("1.2M") in the cell and in full
 * in the tooltip. Subclasses read the value from the row.
 */
public abstract class ImbalanceValueSource {

    /**
     * The row's value in the format; null when the row has none. Subclasses override this or
     * getFormattedValue(TableRow, VolumeFormatType); each defaults to the other.
     */
    protected String formatValue(TableRow row, VolumeFormatType type) {
        return getFormattedValue(row, type);
    }

    protected String getFormattedValue(TableRow row, VolumeFormatType type) {
        return formatValue(row, type);
    }

    public String format(TableRow row, VolumeFormatType type) {
        return formatValue(row, type);
    }

    /** The volume format chosen per column, by the column's format id. */
    private static final java.util.Map<Integer, VolumeFormatType> FORMATS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Sets the volume format the column with the format id shows; null returns it to the default. */
    public static void setFormat(Integer formatId, VolumeFormatType type) {
        if (type == null) {
            FORMATS.remove(formatId);
        } else {
            FORMATS.put(formatId, type);
        }
    }

    /** The volume format chosen for the column with the format id; abbreviated when none was chosen. */
    protected VolumeFormatType getFormat(Integer formatId, TableRow row) {
        VolumeFormatType type = formatId == null ? null : FORMATS.get(formatId);
        return type != null ? type : VolumeFormatType.MK_TYPE;
    }

    /** The cell text: the value abbreviated. */
    public String getValue(TableRow row) {
        return formatValue(row, VolumeFormatType.MK_TYPE);
    }

    public String getFormattedValue(TableRow row) {
        return getValue(row);
    }

    public String calculate(TableRow row) {
        return getValue(row);
    }

    public String valueOf(TableRow row) {
        return getValue(row);
    }

    /** The tooltip: the value in full, or null when the cell already shows it in full. */
    public String getToolTipText(Object row) {
        if (!(row instanceof TableRow)) {
            return null;
        }
        String full = formatValue((TableRow) row, VolumeFormatType.MK_TYPE_NO_ABBREV);
        return full == null || full.equals(getValue((TableRow) row)) ? null : full;
    }

    public String getToolTip(Object row) {
        return getToolTipText(row);
    }

    public String tooltipOf(Object row) {
        return getToolTipText(row);
    }
}
