package jalrotor.portfolio;

/**
 * Tag type of PortfolioEventDispatcher's package-internal constructor; it has no instances,
 * callers pass null.
 */
final class AccessMarker {

    private AccessMarker() {
    }
}
