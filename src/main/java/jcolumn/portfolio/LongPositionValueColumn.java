package jcolumn.portfolio;

import jclient.Contract2;
import jclient.LabelledRow;
import jclient.OrderRow;
import jclient.TableRow;
import jcolumn.PositionColumn;
import jutils.Quantity;
import jutils.StringUtils;

/**
 * The value of a long position: its size times the contract's price and multiplier. Short and
 * flat positions show no value.
 */
public class LongPositionValueColumn extends PositionValueColumn {

    public LongPositionValueColumn() {
        super(791, 90);
        setHeaderText("Long Value");
    }

    /**
     * The value of the row's position when its size has the sign (1 long, -1 short);
     * Double.MAX_VALUE when the size has the other sign or the size or price is not known.
     */
    static double valueOf(TableRow row, int sign) {
        if (row == null) {
            return Double.MAX_VALUE;
        }
        Contract2 contract = row.getContract();
        Quantity size = PositionColumn.getPositionSize(row);
        if (contract == null || !Quantity.isValid(size) || Math.signum(size.doubleValue()) != sign) {
            return Double.MAX_VALUE;
        }
        double price = contract.getPrice();
        return StringUtils.isValidValue(price) ? size.doubleValue() * price * contract.getMultiplier() : Double.MAX_VALUE;
    }

    @Override
    public Double getValue(OrderRow row) {
        return valueOf(row, 1);
    }

    @Override
    protected double computeValueFor(TableRow row) {
        return row != null && !row.isComposite() ? valueOf(row, 1) : super.computeValueFor(row);
    }

    @Override
    protected double computeValue(OrderRow row, boolean combinedPosition) {
        return valueOf(row, 1);
    }

    @Override
    protected double priceOf(LabelledRow row) {
        return valueOf(row, 1);
    }
}
