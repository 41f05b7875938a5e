package pelbetec.order;

import jfix.ColumnFilter;

import jsecdef.ExpiryResolver;

/**
 * The unit a roll of a derivative steps in: from one expiry to the next, or from one last
 * trading day to the next.
 */
public enum UnitsType {
    EXPIRY,
    LAST_TRADING_DAY;

    /** The security type of the chain the rolls are looked up in: the contract's own. */
    public ColumnFilter chainType(ColumnFilter secType) {
        return secType;
    }

    /** Reads the chain's expiries by expiry code, or by last trading day for LAST_TRADING_DAY. */
    public ExpiryResolver expiryResolver(ColumnFilter secType) {
        return new ExpiryResolver(secType, this == LAST_TRADING_DAY);
    }
}
