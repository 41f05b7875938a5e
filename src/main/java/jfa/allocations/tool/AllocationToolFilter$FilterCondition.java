package jfa.allocations.tool;

/**
 * The condition of an allocation tool filter row, stored by its code: none (0), greater than (1),
 * less than (2) or in the range (3).
 */
public enum AllocationToolFilter$FilterCondition {
    NONE(0),
    GREATER_THAN(1),
    LESS_THAN(2),
    IN_THE_RANGE(3);

    private final int code;

    AllocationToolFilter$FilterCondition(int code) {
        this.code = code;
    }

    /** The code the condition is saved under. */
    public int encodeValue() {
        return code;
    }

}
