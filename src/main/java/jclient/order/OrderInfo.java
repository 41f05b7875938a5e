package jclient.order;

import java.math.BigDecimal;

import jclient.Order;

import jutils.Decimal;

/**
 * The sizes an order of a contract may have, as order entry checks them: a multiple of the size
 * increment, and at least the minimum size. Sell orders only need to be positive, so a position
 * below the minimum can still be closed.
 */
public class OrderInfo {

    private final BigDecimal increment;
    private final BigDecimal minSize;

    /** A null or non-positive increment means any size; a null minimum means one increment. */
    public OrderInfo(BigDecimal increment, BigDecimal minSize) {
        this.increment = increment != null && increment.signum() > 0 ? increment : null;
        this.minSize = minSize != null && minSize.signum() > 0 ? minSize
                : this.increment != null ? this.increment : BigDecimal.ONE;
    }

    /** True when the size is a whole multiple of the increment. */
    public boolean isValidIncrement(Decimal size) {
        if (!Decimal.isValid(size)) {
            return false;
        }
        if (increment == null) {
            return true;
        }
        return size.toBigDecimal().remainder(increment).signum() == 0;
    }

    public Decimal getMinSize() {
        return new Decimal(minSize);
    }

    /** True for a positive size that, for a buy order, is at least the minimum size. */
    public boolean isValidSize(Decimal size, char side) {
        if (!Decimal.isValid(size) || size.toBigDecimal().signum() <= 0) {
            return false;
        }
        return side == Order.SELL || size.toBigDecimal().compareTo(minSize) >= 0;
    }
}
