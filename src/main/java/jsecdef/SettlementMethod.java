package jsecdef;

/**
 * How a contract settles at expiry.
 */
public enum SettlementMethod {
    /** Delivery of the underlying. */
    PHYSICAL,
    /** A cash amount. */
    CASH,
    /** A cash amount credited to the balance. */
    CASH_BALANCE,
    /** A fixed amount or nothing, depending on the outcome. */
    BINARY;

    public boolean isCash() {
        return this == CASH || this == CASH_BALANCE || this == BINARY;
    }
}
