package jclient.record;

/**
 * The quote of a contract at one moment: bid and ask with their sizes, and the time it was
 * taken. Prices that are not known are NaN, sizes -1. NONE stands for a contract not quoted yet.
 */
public class Quote {

    /** No quote yet. */
    public static final Quote NONE = new Quote( Double.NaN, -1, Double.NaN, -1, 0L);

    private final double bid;
    private final long bidSize;
    private final double ask;
    private final long askSize;
    private final long time;

    public Quote( double bid, long bidSize, double ask, long askSize, long time) {
        this.bid = bid;
        this.bidSize = bidSize;
        this.ask = ask;
        this.askSize = askSize;
        this.time = time;
    }

    public double getBid() {
        return bid;
    }

    public long getBidSize() {
        return bidSize;
    }

    public double getAsk() {
        return ask;
    }

    public long getAskSize() {
        return askSize;
    }

    /** When the quote was taken, in milliseconds; 0 for NONE. */
    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        if ( this == NONE) {
            return "none";
        }
        return ( bidSize >= 0 ? bidSize + "@" : "") + bid + " x " + ( askSize >= 0 ? askSize + "@" : "") + ask;
    }
}
