package jsecdef;

/**
 * Whether a trading check counts bonds as tradable: where bond trading is forbidden, a bond
 * cannot be traded whatever else holds.
 */
public enum AllowBondTrading {
    TRADING_ALLOWED,
    TRADING_FORBIDDEN;

    /** Whether bonds may be traded. */
    public boolean allowsBonds() {
        return this == TRADING_ALLOWED;
    }
}
