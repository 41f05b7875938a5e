package feature.destination;

/**
 * Told when the destinations known to the client change; subclasses pick the events they need.
 */
public abstract class DestinationAdapter implements DestinationHandle {

    /** A listener that is never registered. */
    public static final DestinationAdapter NONE = new DestinationAdapter() {
    };

    @Override
    public void destinationChanged(DestinationUtil util) {
    }
}
