package feature.date;

/**
 * Marker argument that selects the package-level formatter constructors; it carries no data.
 */
final class AccessMarker {
    private AccessMarker() {
    }
}
