package jcolumn.greeks;

import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.ColumnType;
import jcolumn.PositionColumn;
import jcolumn.TickerColumn;

import jutils.Quantity;

/**
 * Base of the greek columns of position tables, with the position size the greek values are
 * scaled by.
 */
public abstract class GreekTickerColumn extends TickerColumn {

    protected GreekTickerColumn(int columnId, int width) {
        super(columnId, width, ColumnType.GREEK);
    }

    /** The row's position size; Double.MAX_VALUE when it is not known. */
    public static double tickerValue(TableRow row) {
        Quantity size = row == null ? null : PositionColumn.getPositionSize(row);
        return Quantity.isValid(size) ? size.doubleValue() : Double.MAX_VALUE;
    }

    /** The greek of the row as a number: the column's numeric value; Double.MAX_VALUE when there is none. */
    public double greekValue(OrderRow row) {
        return getNumericValue(row);
    }

    /**
     * The size of the row's position, by which the time value of one unit is scaled; Double.MAX_VALUE
     * when it is not known.
     */
    public static double getOptionTimeValue(OrderRow row) {
        return tickerValue(row);
    }
}
