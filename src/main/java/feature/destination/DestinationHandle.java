package feature.destination;

/**
 * A listener registered with the destination service, told whenever the destination tree or
 * the routes change.
 */
public interface DestinationHandle {

    void destinationChanged(DestinationUtil util);

    /** Stops listening: the handle is taken off the client's destination registry. */
    default void destroy() {
        DestinationUtil.getInstance().removeListener(this);
    }
}
