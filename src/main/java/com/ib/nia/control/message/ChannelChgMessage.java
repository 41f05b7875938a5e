package com.ib.nia.control.message;

/**
 * Names shared by the channel change messages: the kind of reference data whose channel changes.
 */
public final class ChannelChgMessage {

    /** The kind of reference data a channel change is about; it decides which key the message carries. */
    public enum RefType {
        /** Interest rates of a currency; keyed by currency. */
        INTEREST,
        /** Dividends of a contract; keyed by contract. */
        DIVIDEND,
        /** Prices of a contract; keyed by contract. */
        PRICE,
        /** One volatility curve; keyed by its curve key, optionally with a mode. */
        VOLCURVE,
        /** The default volatility curve mode of a contract; keyed by contract and mode. */
        VOLCURVEDEFAULT,
        /** The futures option mode of a contract; keyed by contract and mode, always on AUTO. */
        FOPMODE;

        /** Whether the message's key is a contract id. */
        public boolean isKeyedByContract() {
            return this == DIVIDEND || this == PRICE || this == VOLCURVEDEFAULT || this == FOPMODE;
        }

        /** Whether the message carries a mode. */
        public boolean hasMode() {
            return this == VOLCURVE || this == VOLCURVEDEFAULT || this == FOPMODE;
        }
    }

    private ChannelChgMessage() {
    }
}
