package jclient;

/**
 * The quote an order answers, e.g. a dealer's reply to a request for quote; NONE for orders that
 * answer no quote.
 */
public final class QuoteInfo {

    public static final QuoteInfo NONE = new QuoteInfo( "");

    private final String quoteId;

    public QuoteInfo( String quoteId) {
        this.quoteId = quoteId == null ? "" : quoteId;
    }

    /** The id of the quote; blank for NONE. */
    public String getQuoteId() {
        return quoteId;
    }

    @Override
    public boolean equals( Object o) {
        return o instanceof QuoteInfo && ( (QuoteInfo) o).quoteId.equals( quoteId);
    }

    @Override
    public int hashCode() {
        return quoteId.hashCode();
    }

    @Override
    public String toString() {
        return quoteId;
    }
}
