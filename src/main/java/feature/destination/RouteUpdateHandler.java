package feature.destination;

/**
 * Told when the routes of a desk are updated. Disabled handlers are skipped.
 */
public abstract class RouteUpdateHandler {

    public abstract boolean isEnabled();

    public abstract void updateRoutes(RouteContext context);

    /** Hands the update to the handler when it is enabled. */
    public final void dispatch(RouteContext context) {
        if (isEnabled()) {
            updateRoutes(context);
        }
    }
}
