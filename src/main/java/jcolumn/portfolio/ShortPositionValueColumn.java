package jcolumn.portfolio;

import jclient.LabelledRow;
import jclient.OrderRow;
import jclient.TableRow;

/**
 * The value of a short position: its (negative) size times the contract's price and multiplier.
 * Long and flat positions show no value.
 */
public class ShortPositionValueColumn extends PositionValueColumn {

    public ShortPositionValueColumn() {
        super(792, 90);
        setHeaderText("Short Value");
    }

    @Override
    public Double getValue(OrderRow row) {
        return LongPositionValueColumn.valueOf(row, -1);
    }

    @Override
    protected double computeValueFor(TableRow row) {
        return row != null && !row.isComposite() ? LongPositionValueColumn.valueOf(row, -1) : super.computeValueFor(row);
    }

    @Override
    protected double computeValue(OrderRow row, boolean combinedPosition) {
        return LongPositionValueColumn.valueOf(row, -1);
    }

    @Override
    protected double priceOf(LabelledRow row) {
        return LongPositionValueColumn.valueOf(row, -1);
    }
}
