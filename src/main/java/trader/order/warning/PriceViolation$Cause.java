/*
 * Enum with three constants, in ordinal order VALUE, NO_DATA, EMPTY.
 */
package trader.order.warning;

public enum PriceViolation$Cause {
    VALUE,
    NO_DATA,
    EMPTY;

}
