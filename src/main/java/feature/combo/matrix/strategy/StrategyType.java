package feature.combo.matrix.strategy;

/**
 * Kind of combo a matrix builds in its cells.
 */
public enum StrategyType {
    /** Two legs in the same product with different expiries or strikes. */
    SPREAD(2),
    /** Three strikes bought, sold twice and bought. */
    BUTTERFLY(3),
    /** Four strikes: a spread of spreads. */
    CONDOR(4),
    /** Same expiry and strike, a call and a put. */
    STRADDLE(2),
    /** Same expiry, a call and a put at different strikes. */
    STRANGLE(2);

    private final int legCount;

    StrategyType(int legCount) {
        this.legCount = legCount;
    }

    /** Number of legs a combo of this kind has. */
    public int getLegCount() {
        return legCount;
    }
}
