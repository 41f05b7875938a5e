package jcolumn.attached;

import jclient.Contract2;

import trader.common.data.QuoteService;

/**
 * The attached order table's symbol side: its symbol column and the quote service that records
 * each quoted contract into the column's combo and the shared recent list.
 */
class AttachedOrderTable {

    final AttachedOrderSymbolColumn symbolColumn = new AttachedOrderSymbolColumn();

    private final QuoteService quoteRecorder = new RecentQuoteRecorder(this);

    /** The service to hand to quote lookups of this table. */
    QuoteService getQuoteRecorder() {
        return quoteRecorder;
    }

    /** Records the quoted contract, as a quote lookup does through the service. */
    void recordQuote(Contract2 contract) {
        if (contract != null) {
            quoteRecorder.onQuote(contract);
        }
    }
}
