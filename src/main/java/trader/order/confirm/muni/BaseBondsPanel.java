package trader.order.confirm.muni;

/**
 * What the bond tables of the muni order confirmation have in common: which set of columns a
 * table shows.
 */
public final class BaseBondsPanel {

    private BaseBondsPanel() {
    }

    /** The set of columns a bonds table shows: every column, or those of the comparable bonds. */
    public enum ColIdType {
        ALL,
        COMPARABLE
    }
}
