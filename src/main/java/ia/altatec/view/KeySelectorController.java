package ia.altatec.view;

/**
 * Decides which parts of an option chain key the series selector shows in its labels: only the
 * parts that differ between the shown series are worth showing.
 */
public final class KeySelectorController {

    /** A part of a chain key a label may show. */
    public enum OptionChainPartToShow {
        /** The exchange the series trades on. */
        EXCHANGE,
        /** The contract multiplier. */
        MULTIPLIER,
        /** The trading class. */
        TRADING_CLASS,
        /** The futures contract (expiry) an option on futures series belongs to. */
        FUTURE_EC_PART
    }

    private KeySelectorController() {
    }
}
