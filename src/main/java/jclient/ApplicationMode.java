package jclient;

/**
 * What the application is started for: trading, or market and financial data only.
 */
public enum ApplicationMode {
    TRADING,
    FINANCIAL_DATA,
    UNKNOWN;

    public boolean allowsTrading() {
        return this == TRADING;
    }

    /** The activity section (orders, trades) exists only where there is trading. */
    public boolean allowsActivitySection() {
        return this == TRADING;
    }
}
