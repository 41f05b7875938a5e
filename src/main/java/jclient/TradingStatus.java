package jclient;

/**
 * The trading status of a contract's market: whether it is known, and if so whether the market is
 * open for trading.
 */
public final class TradingStatus {

    private final boolean known;
    private final boolean open;

    public TradingStatus(boolean known, boolean open) {
        this.known = known;
        this.open = open;
    }

    /** The status of the state: known once the server reported one or the market closed; open unless closed or halted. */
    public static TradingStatus of(InstrumentState state) {
        if (state == null) {
            return new TradingStatus(false, false);
        }
        return new TradingStatus(state.hasStatus() || state.isClosed(), !state.isClosed() && !state.isHalted());
    }

    public boolean isKnown() {
        return known;
    }

    /** The market is open for trading; false while the status is unknown. */
    public boolean isOpen() {
        return known && open;
    }

    @Override
    public String toString() {
        return known ? (open ? "open" : "closed") : "unknown";
    }
}
