package portfolio;

/**
 * Tag type of the package-internal constructor of ModelFilter; it has no instances, callers pass
 * null.
 */
final class AccessMarker {
    private AccessMarker() {
    }
}
