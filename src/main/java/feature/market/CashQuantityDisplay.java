package feature.market;

import jutils.Quantity;

/**
 * Formats the values of a cash quantity order the way the contract displays them: the share
 * quantity bought for the cash and the cash amounts and prices.
 */
public interface CashQuantityDisplay {
    String formatQuantity(Quantity quantity);

    String formatValue(double value);
}
