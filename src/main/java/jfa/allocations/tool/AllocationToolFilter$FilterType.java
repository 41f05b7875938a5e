package jfa.allocations.tool;

import static jfa.allocations.tool.AllocationToolFilter$FilterType.Columns.NO_COLUMN;

import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;

/**
 * An account value the allocation tool works with, stored by its code: what a filter row compares
 * (percentage of net liquidation 0, market value 1, cash balance 2, buying power 3, unrealized
 * P&L 4), what a total is allocated on (position 5, capital loss 8, custom profile amount 9, or
 * none -1) and how the order's size is given (quantity 6, cash quantity 7).
 */
public enum AllocationToolFilter$FilterType {
    PERCENTAGE_NLV(0, NO_COLUMN),
    MARKET_VALUE(1, NO_COLUMN),
    CASH_BALANCE(2, 6354),
    BUYING_POWER(3, NO_COLUMN),
    UNREALIZED_PNL(4, NO_COLUMN),
    POSITION(5, 6352),
    QUANTITY(6, 6357),
    CASH_QUANTITY(7, 6358),
    CAPITAL_LOSS(8, 6362),
    CUSTOM_PROFILE_AMOUNT(9, NO_COLUMN),
    NONE(-1, NO_COLUMN);

    private final int code;
    private final int colId;

    AllocationToolFilter$FilterType(int code, int colId) {
        this.code = code;
        this.colId = colId;
    }

    /** The allocation tool column that shows the value; NO_COLUMN for a value the table does not show. */
    public int getColId() {
        return colId;
    }

    /**
     * The value an account's entry holds for the type, in the currency of the type's column:
     * position (6352) and cash balance (6354) as last loaded, the quantity (6357) and cash quantity
     * (6358) targets. The entry keeps no other values, so the rest are unset.
     */
    public Quantity getValue(AccountAllocationState specs) {
        switch (this) {
            case POSITION:
                return amount(specs.getLowerBound());
            case CASH_BALANCE:
                return amount(specs.getLimitMid());
            case QUANTITY:
                return Quantity.isValid(specs.getTargetValue()) ? specs.getTargetValue() : Quantity.UNSET;
            case CASH_QUANTITY:
                return amount(specs.getStopLoss());
            default:
                return Quantity.UNSET;
        }
    }

    /** Whether the value is an amount of money, which is converted between currencies. */
    public boolean isAmount() {
        return this != QUANTITY && this != PERCENTAGE_NLV && this != NONE;
    }

    private static Quantity amount(double value) {
        return StringUtils.isSet(value) ? Quantity.of(value, JtsDecimal.Precision.MONEY) : Quantity.UNSET;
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

    /** Column ids the types refer to. */
    static final class Columns {
        /** No column of the allocation tool shows the value. */
        public static final int NO_COLUMN = -1;

        private Columns() {
        }
    }
}
