package scanner.defaulttickers;

/**
 * Receives the default tickers found for a new watchlist, section by section: real time,
 * delayed, forex and residence.
 */
public interface DefaultTickersCallback {

    void onResults(TickerSet realTime, TickerSet delayed, TickerSet forex, TickerSet residence);
}
