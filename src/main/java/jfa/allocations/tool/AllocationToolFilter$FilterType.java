package jfa.allocations.tool;

/**
 * What an allocation tool filter row compares, stored by its code: the account's percentage of
 * net liquidation (0), market value (1), cash balance (2), buying power (3) or unrealized P&L (4).
 */
public enum AllocationToolFilter$FilterType {
    PERCENTAGE_NLV(0),
    MARKET_VALUE(1),
    CASH_BALANCE(2),
    BUYING_POWER(3),
    UNREALIZED_PNL(4);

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
