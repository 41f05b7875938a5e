package trader.common;

/**
 * Helpers shared by the trading pages.
 */
public final class Globals {

    /** Tells which exchanges offer no clearing to choose. */
    public static final ExchangeFilter exchangeFilter = new ExchangeFilter();

    private Globals() {
    }
}
