package feature.evrule;

/**
 * Remarks that describe the state of an economic value rather than an error of its calculation.
 */
public enum EconomicValueKind implements Remark {
    /** Nothing to remark; Remark.isNone is true for it. */
    NONE(""),
    /** The value cannot be known, e.g. a position under trade-at-settlement before settlement. */
    NOT_AVAILABLE("The value is not available"),
    /** The value waits for market data. */
    PENDING("The value is waiting for market data"),
    /** The value is an estimate, e.g. from a prior close. */
    ESTIMATED("The value is estimated");

    private final String text;

    EconomicValueKind(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
