package feature.destination;

/**
 * Told when the destinations known to the client change; subclasses pick the events they need.
 */
public abstract class DestinationAdapter implements DestinationHandle {

    @Override
    public void destinationChanged(DestinationUtil util) {
    }
}
