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
}
