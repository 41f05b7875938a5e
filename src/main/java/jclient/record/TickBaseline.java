package jclient.record;

import jutils.Quantity;

/**
 * The top of the market as it was before the latest update, kept to tell whether a price or size
 * went up or down. Values not known then are null (prices) or 0 (sizes).
 */
public final class TickBaseline {

    /** A baseline with nothing known. */
    public static final TickBaseline NONE = new TickBaseline( null, null, null, 0, 0);

    private final Quantity bid;
    private final Quantity ask;
    private final Quantity last;
    private final int bidSize;
    private final int askSize;

    public TickBaseline( Quantity bid, Quantity ask, Quantity last, int bidSize, int askSize) {
        this.bid = bid;
        this.ask = ask;
        this.last = last;
        this.bidSize = bidSize;
        this.askSize = askSize;
    }

    /** The baseline of a snapshot's values. */
    public static TickBaseline of( TickSnapshot s) {
        if ( s == null) {
            return NONE;
        }
        return new TickBaseline(
                s.hasBid() ? Quantity.valueOf( s.getBid()) : null,
                s.hasAsk() ? Quantity.valueOf( s.getAsk()) : null,
                s.hasLast() ? Quantity.valueOf( s.getLastPrice()) : null,
                (int) Math.max( 0, Math.min( Integer.MAX_VALUE, s.getBidSizeValue())),
                (int) Math.max( 0, Math.min( Integer.MAX_VALUE, s.getAskSizeValue())));
    }

    public Quantity getBidValue() {
        return bid;
    }

    public Quantity getAskValue() {
        return ask;
    }

    public Quantity getLastPrice() {
        return last;
    }

    public int getBidSize() {
        return bidSize;
    }

    public int getAskSize() {
        return askSize;
    }

    @Override
    public String toString() {
        return bidSize + "x" + bid + " / " + ask + "x" + askSize + " last " + last;
    }
}
