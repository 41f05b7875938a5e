package jfa.allocations.tool;

/**
 * An account value the allocation tool works with, stored by its code: what a filter row compares
 * (percentage of net liquidation 0, market value 1, cash balance 2, buying power 3, unrealized
 * P&L 4), what a total is allocated on (position 5, capital loss 8, custom profile amount 9, or
 * none -1) and how the order's size is given (quantity 6, cash quantity 7).
 */
public enum AllocationToolFilter$FilterType {
    PERCENTAGE_NLV(0),
    MARKET_VALUE(1),
    CASH_BALANCE(2),
    BUYING_POWER(3),
    UNREALIZED_PNL(4),
    POSITION(5),
    QUANTITY(6),
    CASH_QUANTITY(7),
    CAPITAL_LOSS(8),
    CUSTOM_PROFILE_AMOUNT(9),
    NONE(-1);

    private final int code;

    AllocationToolFilter$FilterType(int code) {
        this.code = code;
    }

    /** The code the type is saved under. */
    public int encodeValue() {
        return code;
    }

    /** The type saved under the code; null for an unknown code. */
    public static AllocationToolFilter$FilterType decode(int code) {
        for (AllocationToolFilter$FilterType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
