package jfix;

/**
 * A combo as it is saved with a watchlist: its symbol and its legs. Restoring it asks the server
 * for the combo contract again.
 */
public class FixCombo {
    private final String symbol;
    private final ComboLegs legs;

    public FixCombo(String symbol, ComboLegs legs) {
        this.symbol = symbol == null ? "" : symbol;
        this.legs = legs == null ? new ComboLegs() : legs;
    }

    public String getSymbol() {
        return symbol;
    }

    public ComboLegs getLegs() {
        return legs;
    }

    @Override
    public String toString() {
        return symbol + legs.getLegConids();
    }
}
