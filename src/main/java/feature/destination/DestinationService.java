package feature.destination;

/**
 * The session's destination service: gives the destination tree and its helpers.
 */
public class DestinationService {

    private final DestinationUtil util;

    public DestinationService(DestinationUtil util) {
        this.util = util != null ? util : DestinationUtil.getInstance();
    }

    /** The helpers of the session's destination tree. */
    public DestinationUtil getDestinationUtil() {
        return util;
    }

    /** Tells the listener of changes of the destination tree; at once when the tree is there. */
    public void addListener(DestinationHandle listener) {
        util.addListener(listener);
        if (util.isAvailable()) {
            listener.destinationChanged(util);
        }
    }

    /**
     * Sets the destination on the order (a resolver of the destination asks from the source); with
     * UpdateMode.DEFAULT the order's listeners are told.
     */
    public void apply(jclient.Order order, Destination destination, java.awt.Component source,
            jcolumn.model.UpdateMode mode) {
        if (order == null || destination == null) {
            return;
        }
        util.changeDestination(order, destination, source, null);
        order.setDestination(destination.getName());
        if (mode == jcolumn.model.UpdateMode.DEFAULT) {
            order.notifyChanged();
        }
    }
}
