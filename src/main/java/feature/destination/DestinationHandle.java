package feature.destination;

/**
 * A listener registered with the destination service, told whenever the destination tree or
 * the routes change.
 */
public interface DestinationHandle {

    void destinationChanged(DestinationUtil util);
}
