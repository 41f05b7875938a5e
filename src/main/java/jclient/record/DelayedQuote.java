package jclient.record;

/**
 * A quote that arrived delayed: it carries the prices of the quote it delays, which stays
 * reachable as its inner quote.
 */
public class DelayedQuote extends Quote {

    private final Quote inner;

    public DelayedQuote( Quote inner) {
        super( inner.getBid(), inner.getBidSize(), inner.getAsk(), inner.getAskSize(), inner.getTime());
        this.inner = inner;
    }

    /** The quote as it was when taken. */
    public Quote getInner() {
        return inner;
    }

    @Override
    public String toString() {
        return "delayed " + inner;
    }
}
