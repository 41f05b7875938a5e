package jcolumn.portfolio;

/**
 * Which positions a position value is computed over: none, the account's portfolio, or the
 * trades made today.
 */
public enum PositionView {
    NONE,
    PORTFOLIO,
    TRADES;

    public boolean isPortfolio() {
        return this == PORTFOLIO;
    }

    public boolean isTrades() {
        return this == TRADES;
    }
}
