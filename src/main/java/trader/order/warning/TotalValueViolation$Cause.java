package trader.order.warning;

/**
 * Why an order breaks the total value limit: its value, its cash quantity, missing data, or a
 * failed value calculation.
 */
public enum TotalValueViolation$Cause {
    VALUE,
    CASH_QUANTITY,
    NO_DATA,
    ECONOMIC_VALUE_FAILURE
}
