package trader.tab;

import belvalio.MainContent;

import jclient.ClientContext;
import jclient.Page;

import jutils.StringUtils;

import scanner.defaulttickers.DefaultTickersCallback;
import scanner.defaulttickers.TickerSet;

/**
 * Puts the default tickers found for the session onto its untitled standard page: once the four
 * sets arrive, a DefaultTickersTask adds them on the event thread and saves the main content with
 * the page's entries.
 */
class DefaultTickersInstaller implements DefaultTickersCallback {
    final ClientContext context;
    final MainContent mainContent;
    /** Reads the page's rows back as the entries the content is saved with. */
    final PageConverter pageConverter = Page::getEntries;

    DefaultTickersInstaller(ClientContext context, MainContent mainContent) {
        this.context = context;
        this.mainContent = mainContent;
    }

    @Override
    public void onResults(TickerSet realTime, TickerSet delayed, TickerSet forex, TickerSet residence) {
        StringUtils.runLater(new DefaultTickersTask(this, realTime, delayed, forex, residence));
    }
}
