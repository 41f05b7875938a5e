package feature.spreadbuilder;

/**
 * One run of a spread builder: the tracker of the orders it placed.
 */
public class BuilderSession {

    private final OrderTracker tracker = new OrderTracker();

    public OrderTracker getTracker() {
        return tracker;
    }

    /** The list of the orders the run placed. */
    public OrderTracker orderList() {
        return tracker;
    }
}
