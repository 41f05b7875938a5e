package jcolumn.greeks;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.ColumnType;
import jcolumn.PositionColumn;
import jcolumn.TickerColumn;

import jutils.Quantity;

/**
 * Base of the greek columns of position tables, with the position size and option time value
 * the greek values are scaled by.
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
     * Time value of one unit of the row's option: its price less its intrinsic value against the
     * underlying's price. Double.MAX_VALUE for other contracts or when a price is missing.
     */
    public static double getOptionTimeValue(OrderRow row) {
        Contract2 contract = row == null ? null : row.getContract();
        if (Contract2.isNull(contract) || !contract.isOption()) {
            return Double.MAX_VALUE;
        }
        Contract2 underlying = contract.getUnderlying();
        double price = contract.getPrice();
        double underlyingPrice = Contract2.isNull(underlying) ? Double.MAX_VALUE : underlying.getPrice();
        double strike = contract.getStrike();
        if (!isPrice(price) || !isPrice(underlyingPrice) || !isPrice(strike)) {
            return Double.MAX_VALUE;
        }
        double intrinsic = contract.getRight() == 'P'
                ? Math.max(0.0, strike - underlyingPrice)
                : Math.max(0.0, underlyingPrice - strike);
        return price - intrinsic;
    }

    private static boolean isPrice(double value) {
        return value != Double.MAX_VALUE && !Double.isNaN(value) && !Double.isInfinite(value);
    }
}
