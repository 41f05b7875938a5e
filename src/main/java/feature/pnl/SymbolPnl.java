package feature.pnl;

/**
 * The P&L since midnight the server reported for all contracts of one underlying symbol of an
 * account; Double.MAX_VALUE when it was not reported.
 */
public final class SymbolPnl {

    private final String symbol;
    private final double dailyPnl;

    public SymbolPnl(String symbol, double dailyPnl) {
        this.symbol = symbol;
        this.dailyPnl = dailyPnl;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getDailyPnl() {
        return dailyPnl;
    }

    @Override
    public String toString() {
        return "SymbolPnl[" + symbol + " daily=" + dailyPnl + "]";
    }
}
