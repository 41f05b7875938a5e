package feature.destination;

/**
 * Whether an order's destination is chosen from the ordinary exchange list or from the routes of
 * a routed (ticket owning) entity.
 */
public enum DestinationKind {
    DEFAULT,
    ROUTED;

    public boolean isRouted() {
        return this == ROUTED;
    }
}
