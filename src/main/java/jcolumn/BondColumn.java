package jcolumn;

import jclient.TableRow;

import jutils.StringUtils;

/**
 * Base of the columns that show a detail of a bond contract. Rows sort by getSortValue, which by
 * default is the number the cell shows.
 */
public abstract class BondColumn extends TickerColumn {

    public BondColumn(int columnId, int width) {
        super(columnId, width, ColumnType.BOND);
    }

    /** The value the row sorts by; Double.MAX_VALUE when the cell shows no number. */
    public double getSortValue(TableRow row) {
        Object value = extractValue(row);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value == null ? Double.MAX_VALUE : StringUtils.parseDouble(value);
    }

    @Override
    protected double calculateNumericValue(TableRow row) {
        return getSortValue(row);
    }
}
