package feature.ticketownership.ui;

/**
 * Tag type of the package-visible constructors of the ticket ownership messages, which lead to
 * their private ones; callers pass null and no instance is ever made.
 */
final class AccessMarker {

    private AccessMarker() {
        throw new AssertionError("tag type, not instantiated");
    }
}
