package feature.algotrader;

/**
 * The limits an algo tab checks its orders against: the largest order it may send.
 */
public final class AlgoLimits {

    private final AlgoSize maxOrder;

    public AlgoLimits(AlgoSize maxOrder) {
        this.maxOrder = maxOrder;
    }

    /** The largest total an order of the tab may have. */
    public AlgoSize getMaxOrder() {
        return maxOrder;
    }
}
