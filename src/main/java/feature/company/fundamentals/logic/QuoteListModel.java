package feature.company.fundamentals.logic;

import trader.configuration.data.ArQuoteElements;

/**
 * A quote list host that also holds the list of quote elements its editor's popup shows.
 */
public interface QuoteListModel extends QuoteListHost {

    /** The quote elements the popup lists; the editor adds to it before showing the popup. */
    ArQuoteElements a();
}
