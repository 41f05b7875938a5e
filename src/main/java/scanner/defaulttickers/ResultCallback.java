package scanner.defaulttickers;

/**
 * Told of the main screen's default tickers once they are loaded, section by section, or that the
 * load was given up (e.g. on a disconnect).
 */
interface ResultCallback {

    void onTickers(TickerArrayHolder realTime, TickerArrayHolder delayed, TickerArrayHolder forex, TickerArrayHolder residence);

    void onCancelled();
}
