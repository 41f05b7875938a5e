/*
 * Key for a position, made of a symbol and a contract id; two keys are equal only when both parts
 * match. symbol must be non-null, because hashCode and equals call it directly.
 */
package trader.rebalance.portfolio;

class PositionKey {
    private final String symbol;
    private final int conId;

    public PositionKey(String symbol, int conId) {
        this.symbol = symbol;
        this.conId = conId;
    }

    @Override
    public int hashCode() {
        // Example: a symbol hash of 10 and a conId of 5 give 10 * 37 + 5 = 375.
        return this.symbol.hashCode() * 37 + this.conId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PositionKey)) {
            return false;
        }
        PositionKey key = (PositionKey)other;
        if (!this.symbol.equals(key.symbol)) {
            return false;
        }
        return this.conId == key.conId;
    }
}
