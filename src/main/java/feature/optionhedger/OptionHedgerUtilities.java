package feature.optionhedger;

/**
 * What the option hedger windows share.
 */
public final class OptionHedgerUtilities {

    private OptionHedgerUtilities() {
    }

    /** The tabs of the option hedger, each opened by its own name. */
    public enum TabableType {
        /** Writing options against positions. */
        WRITE,
        /** Rolling option positions over to later expiries. */
        ROLLOVER
    }
}
