package jfix;

/** How an order's size is given: a number of shares or an amount of cash. */
public enum CashQuantityModes {
    SHARES,
    CASH;

    /** Whether the size is given as an amount of cash. */
    public static boolean isCash(CashQuantityModes mode) {
        return mode == CASH;
    }
}
