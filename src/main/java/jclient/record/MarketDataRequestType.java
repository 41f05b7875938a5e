package jclient.record;

/**
 * What a market data request asks for: the top of the market or bid and ask only, live or as
 * frozen (last values kept after the close).
 */
public enum MarketDataRequestType {
    TOP,
    BID_ASK,
    FROZEN_TOP,
    FROZEN_BID_ASK;

    /** Asks for frozen values. */
    public boolean isFrozen() {
        return this == FROZEN_TOP || this == FROZEN_BID_ASK;
    }

    /** Asks for bid and ask only. */
    public boolean isBidAsk() {
        return this == BID_ASK || this == FROZEN_BID_ASK;
    }

    /** The same request for frozen (or live) values. */
    public MarketDataRequestType withFrozen(boolean frozen) {
        if (isBidAsk()) {
            return frozen ? FROZEN_BID_ASK : BID_ASK;
        }
        return frozen ? FROZEN_TOP : TOP;
    }
}
