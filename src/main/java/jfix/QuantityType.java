package jfix;

/** How orders of a security type are sized: in shares or contracts, in money, or in percent. */
public enum QuantityType {
    SHARES,
    DOLLAR,
    PERCENT;

    public boolean isDollar() {
        return this == DOLLAR;
    }

    public boolean isPercent() {
        return this == PERCENT;
    }

    public boolean isShares() {
        return this == SHARES;
    }
}
