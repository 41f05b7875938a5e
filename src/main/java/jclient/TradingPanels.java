package jclient;

import trader.quotedetails.QuoteDetails;
import trader.quotedetails.QuoteDetailsWindowManager;

/**
 * The session's trading panels that tables open for their rows: the quote details, kept by the
 * session's quote details window manager (registered as a service, else made on first use).
 */
public class TradingPanels {

    private final ClientContext context;
    private QuoteDetails quoteDetails;

    public TradingPanels( ClientContext context) {
        this.context = context;
    }

    public synchronized QuoteDetails getQuoteDetails() {
        if ( quoteDetails == null) {
            QuoteDetailsWindowManager manager = context.getService( QuoteDetailsWindowManager.class);
            if ( manager == null) {
                manager = new QuoteDetailsWindowManager();
                context.register( QuoteDetailsWindowManager.class, manager);
            }
            quoteDetails = new QuoteDetails( manager);
        }
        return quoteDetails;
    }
}
