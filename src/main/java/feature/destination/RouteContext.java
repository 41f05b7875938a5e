package feature.destination;

/**
 * The routes a desk update delivered: the destination per account and the desk they came for.
 */
public class RouteContext extends Destination2 {

    private final String desk;

    public RouteContext(String desk, Destination fallback, Boolean available) {
        super(fallback, available);
        this.desk = desk;
    }

    public String getDesk() {
        return desk;
    }
}
